/*
 * Builds a Tencent X5 WebView whose setup runs entirely at construction. The init block calls
 * initParams, which hides the scroll bars, sets remote debugging and then calls initSettings to
 * configure the settings object. Subclasses get this configuration before their own init blocks
 * run.
 */
package com.eltevo.saaswebview.view.x5

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/**
 * @desc 自定义的 WebView,关于初始化WebView的一些配置都将在此完成
 */
open class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null) : WebView(context, attrs) {



    init {
        initParams()
    }

    /**
     * 是否显示水平滚动及垂直滚动条
     */
    private fun initParams() {
        this.isVerticalScrollBarEnabled = false//竖向滚动条
        this.isHorizontalScrollBarEnabled = false//横向滚动条
        // Remote debugging follows the app's debuggable flag, so it is on only in debuggable
        // builds; it is set on the WebView class, not on this instance.
        WebView.setWebContentsDebuggingEnabled(context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)//配置可以使WebView支持远程调试
        initSettings()
    }

    /**
     * 根据项目需求实现此方法配置WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        settings.apply {
            javaScriptEnabled = true               //设置与Js交互的权限
            domStorageEnabled = true
            setAppCacheEnabled(true)
            // The path comes from the application context, so it does not depend on which Context
            // constructed the view.
            setAppCachePath(context.applicationContext.cacheDir.absolutePath)
            // 1024L * 1024 * 20 = 20971520 bytes, or 20 MB; the Long literal makes the product a
            // Long.
            setAppCacheMaxSize(1024L * 1024 * 20)
            //设置是否允许数据库存储
            databaseEnabled = true
            allowFileAccess = true
            // Pages loaded from file URLs may still load, but their scripts cannot reach other
            // files or other origins.
            setAllowUniversalAccessFromFileURLs(false)
            setAllowFileAccessFromFileURLs(false)
            //设置是否支持缩放
            setSupportZoom(true)
            //（关键部分）设置自适应屏幕，两者合用 true 表示 把图片宽度适应屏幕大小
            useWideViewPort = true
            //（关键部分）根据内容适配
            loadWithOverviewMode = true
            savePassword = false
            //混合内容兼容模式
            mixedContentMode = 2
        }
    }



}
