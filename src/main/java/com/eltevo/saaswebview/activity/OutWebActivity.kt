/*
 * Shows a title and a URL passed in the intent, using a plain Android WebView, under a bar whose
 * left label finishes the activity. onCreate inflates the layout, then initView binds the views
 * and styles the status bar, and only then dealIntent fills them from the WEB_TITLE and WEB_URL
 * extras, since dealIntent writes into views that initView binds.
 */
package com.eltevo.saaswebview.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.eltevo.saaswebview.R
import com.gyf.immersionbar.ImmersionBar

class OutWebActivity : AppCompatActivity() {
    companion object {
        const val WEB_TITLE = "title"
        const val WEB_URL = "url"
    }

    private lateinit var tvLeft: TextView
    private lateinit var tvTitle: TextView
    private lateinit var webview: WebView
    private lateinit var mImmersionBar: ImmersionBar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_out_web)

        initView()
        dealIntent()
    }

    private fun initView() {
        tvLeft = findViewById(R.id.out_web_left)
        tvLeft.typeface = Typeface.createFromAsset(assets, "font-cop.ttf")
        // The label text is an HTML character entity, drawn with the typeface loaded from assets
        // on the line above.
        tvLeft.text = Html.fromHtml("&#xe925")
        tvLeft.setOnClickListener { finish() }
        tvTitle = findViewById(R.id.out_web_title)
        webview = findViewById(R.id.out_web)


        mImmersionBar = ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#3492e9")
            .statusBarDarkFont(false)
            .apply {
                init()
            }
    }

    private fun dealIntent() {
        tvTitle.text = intent.getStringExtra(WEB_TITLE)
        webview.settings.apply {
            //本地没有则从网络获取
            cacheMode = WebSettings.LOAD_DEFAULT
        }
        // With no URL extra nothing is loaded and the page stays blank.
        intent.getStringExtra(WEB_URL)?.also {
            webview.loadUrl(it)
        }
    }

    override fun onDestroy() {
        webview.destroy()
        super.onDestroy()
    }
}
