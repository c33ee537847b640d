/*
 * Gives BridgeWebView's preconfigured X5 WebView a class built from a Context only.
 */
package com.eltevo.saaswebview.view

import android.content.Context
import com.eltevo.saaswebview.view.x5.BridgeWebView

class NewSaasWebview(context: Context) : BridgeWebView(context)
