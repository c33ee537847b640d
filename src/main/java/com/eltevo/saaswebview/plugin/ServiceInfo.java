/*
 * Carries what a plugin needs to answer the page: the context and web view to call back through,
 * and the callback ID naming the pending request. Plugins copy these three into an
 * AsyncServiceResult. Every field starts null until whoever builds the object sets it.
 */
package com.eltevo.saaswebview.plugin;

import android.content.Context;

import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.view.SaasWebView;

public class ServiceInfo {

    private Context context;
    private SaasWebView webView;

    private String callbackID;
    private BaseActivity activity;

    public String getCallbackID() {
        return callbackID;
    }

    public void setCallbackID(String callbackID) {
        this.callbackID = callbackID;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public SaasWebView getWebView() {
        return webView;
    }

    public void setWebView(SaasWebView webView) {
        this.webView = webView;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
