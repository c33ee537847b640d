/*
 * Logs a user in by posting form credentials to a login URL from a web view that is built in code
 * and never added to a layout here. doPostLogin clears cookies, encodes the form, and installs
 * clients that set two flags before posting. onPageFinished then reads those flags and the
 * finished URL and reports through OnPostLoginListener. On success it also stores the credentials,
 * binds push and marks the app as logged in.
 */
package com.eltevo.saaswebview.activity

import android.graphics.Picture
import android.os.Bundle
import android.util.Log
import com.eltevo.lock.SaasLockManager
import com.eltevo.saaswebview.AppContext
import com.eltevo.saaswebview.activity.base.TipActivity
import com.eltevo.saaswebview.component.PushChooseManager
import com.eltevo.saaswebview.utils.ContextUtils
import com.eltevo.saaswebview.utils.SaasCookieManager
import com.eltevo.saaswebview.view.SaasWebView
import com.blankj.utilcode.util.ToastUtils
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

open class PostLoginActivity : TipActivity() {
    companion object {
        private const val TAG = "PostLoginActivity"
    }

    /**
     * Set by the progress callback; onPageFinished judges the login only when this is true.
     */
    private var isLoadFinish = false //判断是否加载完成
    /**
     * Set whenever the page tries to navigate; without it, onPageFinished treats the result as a
     * failed attempt.
     */
    private var isShouldOverrideUrl = false//判断是否执行intercept拦截
    /**
     * If no listener is set before a page finishes, the first loginStatus call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onPostLoginListener: OnPostLoginListener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * 新的登陆post方式
     */
    @Throws(UnsupportedEncodingException::class)
    fun doPostLogin(
        userName: String,
        userPwd: String,
        loginUrl: String,
        successUrl: String
    ) {

        // Cookies are removed before posting, so a session from an earlier login does not carry
        // into this request.
        SaasCookieManager.removeCookie()
        val webView: WebView

        Log.i(TAG, "doNewLoginPost: 新的post方式")
        Log.i(TAG, "doNewLoginPost: $loginUrl")
        //webview默认编码为utf-8,通过参数指定, 而且必须url encode
        @Suppress("CharsetObjectCanBeUsed")
        var postData = (("txtUserID=" + URLEncoder.encode(userName, "utf-8") + "&txtUserPwd="
                + URLEncoder.encode(userPwd, "utf-8") + "&hiddenAction=login") + "")
        webView = SaasWebView(this)
        webView.settings.apply {
            javaScriptEnabled = true
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                Log.i(TAG, "onProgressChanged: $newProgress")
                super.onProgressChanged(webView, newProgress)
                if (newProgress >= 0) {
                    isLoadFinish = true
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                Log.i(TAG, "onReceivedSslError: $error")
                handler?.cancel()
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                url: String
            ): Boolean {
                Log.i(TAG, "shouldOverrideUrlLoading: $url")
                // Returning true keeps the web view from following the navigation; only the flag
                // records that it happened.
                isShouldOverrideUrl = true
                return true
            }

            override fun onPageFinished(webView: WebView, url: String) {
                Log.i(TAG, "onPageFinished: $url")
                super.onPageFinished(webView, url)

                // Both flags must be true. For example, a post answered by a redirect sets
                // isShouldOverrideUrl, and any progress callback sets isLoadFinish.
                if (isLoadFinish && isShouldOverrideUrl) {
                    // Success means the finished URL contains successUrl, ignoring case, or
                    // contains "ticket" as typed. For example, successUrl "/Home" matches
                    // ".../home/index".
                    if (!(url.lowercase().contains(successUrl.lowercase()) ||
                                url.contains("ticket"))
                    ) {
                        Log.i(TAG, "onPageFinished: 登录失败")
                        onPostLoginListener.loginStatus(false, false)
                    } else {
                        Log.i(TAG, "onPageFinished: 登录成功")
                        // The preferences are written before the listener is told, so a listener
                        // that reads them sees the saved user name and password.
                        val share = ContextUtils.getSharePreferenceUtils()
                        //设置应用不是首次使用
                        share.isFirstUseApk(false)
                        //设置用户是首次登录
                        share.isFirstLogin(true)
                        //保存用户名和密码到本地
                        share.saveUserName(userName)
                        share.savePwd(userPwd)
                        //绑定推送
                        PushChooseManager.getInstance().bindPush()
                        AppContext.getInstance().isLogin = true
                        onPostLoginListener.loginStatus(true, false)
                    }
                } else {
                    Log.i(TAG, "onPageFinished: 登录失败 未到判定值")
                    ToastUtils.showShort("登录失败，请重新登录")
                    // The second argument, true, marks this as the network-error case, unlike the
                    // (false, false) credential failure above.
                    onPostLoginListener.loginStatus(false, true)
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                // Favicon errors from requests outside the main frame are logged at error level,
                // and other HTTP errors at info level. Both then go to the base handler.
                if (!request?.isForMainFrame!! && request.url?.path?.endsWith("/favicon.ico")!!) {
                    Log.e(
                        TAG,
                        "favicon.ico 请求错误${errorResponse?.statusCode}${errorResponse?.reasonPhrase}"
                    )
                    super.onReceivedHttpError(view, request, errorResponse)
                    return
                }
                Log.i(TAG, "onReceivedHttpError: ${errorResponse?.reasonPhrase}")
                super.onReceivedHttpError(view, request, errorResponse)
            }

        }
        webView.setPictureListener(MyPictureListener())
        //必须和编码一致
        val bytes = postData.toByteArray(StandardCharsets.UTF_8)
        webView.postUrl(loginUrl, bytes)
    }

    /**
     * Clears the app cache and all lock preferences; subclasses may override this.
     */
    open fun clearLoginTrail() {
        AppContext.getInstance().clearCache()
        SaasLockManager.getInstance().cleanAllLockSP()
    }

    class MyPictureListener : WebView.PictureListener {
        override fun onNewPicture(view: WebView, picture: Picture) {
            Log.i(TAG, "onNewPicture: 关闭")
        }
    }

    fun setOnPostLoginListener(onPostLoginListener: OnPostLoginListener) {
        this.onPostLoginListener = onPostLoginListener
    }

    /**
     * status is true on success; netError is true when a page finished before both flags were set.
     */
    interface OnPostLoginListener {
        fun loginStatus(status: Boolean, netError: Boolean)
    }
}
