/*
 * Opens a debug web page. The debug_mode flag in DataManager's spManager is true from onCreate
 * until onDestroy, and the start button loads the typed address into the web view of the
 * pull-to-refresh view.
 */
package com.eltevo.saaswebview.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import com.eltevo.saaswebview.R
import com.eltevo.saaswebview.activity.base.WebActivity
import com.eltevo.saaswebview.storage.DataManager
import com.eltevo.saaswebview.view.pullable.PullToRefreshView
import com.blankj.utilcode.util.ToastUtils

class DebugActivity : WebActivity() {

    private lateinit var etUrl: EditText
    private lateinit var web: PullToRefreshView
    private lateinit var start: Button

    companion object {
        fun actionStart(context: Context, path: String = "") {
            context.startActivity(Intent(context, DebugActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataManager.instance.spManager.encode("debug_mode", true)
        setContentView(R.layout.activity_debug)

        etUrl = findViewById(R.id.debug_et_url)
        web = findViewById(R.id.debug_web)
        start = findViewById(R.id.debug_btn_start)

        start.setOnClickListener {
            // Blank input only shows a toast. Any other text goes to loadUrl unchanged, and no
            // scheme is added.
            if (etUrl.text.isNullOrBlank()) {
                ToastUtils.showShort("请输入网址")
            } else {
                web.saasWebView.loadUrl(etUrl.text.toString())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy, so the flag is false again once this screen is gone.
        DataManager.instance.spManager.encode("debug_mode", false)
    }
}
