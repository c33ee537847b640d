/*
 * Extends the com.tencent.smtt WebView and turns it into a bridge between web pages and native
 * services. init sets the page settings and installs a download listener, two script-callable
 * objects, a chrome client and a view client. Most page events (start, finish, errors, progress,
 * titles, image loads) go out to every SaasWebviewListener in saaslisteners. Page calls to exec
 * look up a Service by class name and run it on the UI thread. The answer goes back through
 * BM.webBridge.callback, either at once or later through the static mHandler. URL loading also
 * runs the normal-login redirects and hands tel/mailto/sms links to the system.
 */
package com.eltevo.saaswebview.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.dataInfo.RightToolBarInfo;
import com.eltevo.saaswebview.serviceModel.Bootstrap;
import com.eltevo.saaswebview.serviceModel.CameraService;
import com.eltevo.saaswebview.serviceModel.Service;
import com.eltevo.saaswebview.serviceModel.ServiceFactory;
import com.eltevo.saaswebview.serviceModel.ServiceResult;
import com.eltevo.saaswebview.storage.DataManager;
import com.eltevo.saaswebview.utils.downloadUtils.Download;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

public class SaasWebView extends WebView {
    private static final String TAG = "SaasWebView";
    /**
     * Page scripts reach JavaScriptListener as window._belvolyNative.exec(...) under this name.
     */
    public static final String BELVOLY_NATIVE = "_belvolyNative";

    private Context context;


    private boolean haveRightBar = false;//判断是否有右边工具栏
    /**
     * Static, so it is shared by every instance; each exec whose service returns a null result
     * replaces it. Only the latest pending call can be answered when a Message carrying a
     * ServiceResult arrives.
     */
    public static Handler mHandler;
    //右侧的title工具column
    private Set<RightToolBarInfo> rightToolBars = new HashSet<>();
    /**
     * Static; set to the callback id of an exec call only when the service found is a
     * CameraService.
     */
    public static String callbackid;
    //此界面不用保存网址跳转的
    private HashSet<String> disableUrl = new HashSet<>();

    /**
     * Delegates to the two-argument constructor so init runs exactly once.
     */
    public SaasWebView(Context context) {
        this(context, null);
    }


    public SaasWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * Given the file chooser's ValueCallback (Uri[] or single Uri) before the picker opens; when
     * null, the callback is not handed to anyone.
     */
    public SaasWebViewReceiveListenenr saasWebViewReceiveListenenr;//文件上传监听

    public void setSaasWebViewReceiveListenenr(SaasWebViewReceiveListenenr saasWebViewReceiveListenenr) {
        this.saasWebViewReceiveListenenr = saasWebViewReceiveListenenr;
    }

    private SaasWebviewRefreshListener saasWebviewRefreshListener;//刷新控件监听

    public void setSaasWebviewRefreshListener(SaasWebviewRefreshListener saasWebviewRefreshListener) {
        this.saasWebviewRefreshListener = saasWebviewRefreshListener;
    }

    /**
     * The flag is inverted on the way out: setRefresh(true) calls the listener with false. Does
     * nothing when no listener is set.
     */
    public void setRefresh(boolean isCanSwipe) {
        if (saasWebviewRefreshListener != null) {
            saasWebviewRefreshListener.setRefresh(!isCanSwipe);
        }
    }

    public void setHaveRightBar() {
        haveRightBar = true;
    }

    public boolean getHaveRightBar() {
        return haveRightBar;
    }

    /**
     * Stored in a HashSet, so entries equal under RightToolBarInfo's equals/hashCode collapse into
     * one.
     */
    public void setRightTooBarData(RightToolBarInfo rightToolBarInfo) {
        rightToolBars.add(rightToolBarInfo);
    }

    public Set<RightToolBarInfo> getRightToolBars() {
        return rightToolBars;
    }

    public void clearRightToolBarData() {
        rightToolBars.clear();
    }

    private void init(Context context) {
        Log.i("SaasWebview", "SaasWebView: " + this);
        this.context = context;
        getSettings().setJavaScriptEnabled(true);//启用JavaScript

        getSettings().setDomStorageEnabled(true);//支持H5缓存功能

        getSettings().setAppCacheEnabled(true);//支持应用缓存
        String appCacheDir = context.getApplicationContext()
                .getCacheDir().getAbsolutePath();

        getSettings().setAppCachePath(appCacheDir);//设置应用缓存的路径
        // 20 * 1024 * 1024 = 20,971,520 bytes, i.e. a 20 MB cap.
        getSettings().setAppCacheMaxSize(20 * 1024 * 1024);//设置应用缓存内容的最大值

        getSettings().setDatabaseEnabled(true);//可以读写数据库


        // 文件页面不可跨源读取文件及其他网站内容
        getSettings().setAllowFileAccess(true);//设置可以访问文件
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowFileAccessFromFileURLs(false);


        getSettings().setSupportZoom(true);  //支持缩放
        getSettings().setUseWideViewPort(true); //支持viewport
        getSettings().setLoadWithOverviewMode(true); //根据屏幕自适应界面
        getSettings().setSavePassword(false);//不保存密码，无法自动填写密码

        // 启用调试设备
        setWebContentsDebuggingEnabled(true);

        // http与https混合内容使用兼容模式
        getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);


        //下载监听器
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.i(TAG, "onDownloadStart: " + url);
                Log.i(TAG, "onDownloadStart: " + contentDisposition);
                Log.i(TAG, "onDownloadStart: " + mimetype);
                //处理直接为blob下载时的过程
                if (url.startsWith("blob")) {//判断是以blob为开头的url
                    downBlobUrl(url);
                    return;
                }

                // The name comes from Content-Disposition when it names a file, otherwise from the
                // URL; no MIME type is passed to help guess the extension.
                String fileName = URLUtil.guessFileName(url, contentDisposition, null);
                //因为服务器返回有可能是用urlencode()方法编码过的文件名，导致中文乱码，所以用URLDecoder()方式进行解码
                try {
                    // Decoding turns escapes and '+' into characters, e.g. "a+b%20c.pdf" becomes
                    // "a b c.pdf". A malformed escape such as "50%.pdf" throws
                    // IllegalArgumentException, and the undecoded name is used instead.
                    String newFileName = URLDecoder.decode(fileName, "UTF-8");
                    Download.start(context, url, newFileName);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    Download.start(context, url, fileName);
                }


            }
        });

        addJavascriptInterface(new JavaScriptListener(), BELVOLY_NATIVE);
        //添加下载背景blob图片接口
        addJavascriptInterface(new Object() {
            // Called by the script that downBlobUrl injects, with a data URL. If decoding throws,
            // the exception is only logged and the album save gets a null bitmap.
            @JavascriptInterface
            public void downloadBase64(String base64) {
                Bitmap bitmap = null;
                try {
                    bitmap = base64ToPicture(base64);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                ToastUtils.showShort("已保存到相册");
            }
        }, "belvolyBlobPic");

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // Each listener runs in its own try block, so one that throws does not stop the
                // others.
                for (SaasWebviewListener saasWebviewListener : saaslisteners) {
                    try {
                        //特殊处理，避免url变title的形式
                        if (!title.contains(":") && !title.contains("/") && !title.equals("")) {
                            saasWebviewListener.onReceiverTitle(title);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                Log.i(TAG, "onJsAlert: " + message);
                //界面已结束时直接确认，不再弹框
                if (getContext() instanceof BaseActivity) {
                    if (!((BaseActivity) getContext()).isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setTitle("系统提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).create().show();
                    } else {
                        result.confirm();
                    }
                } else {
                    result.confirm();
                }
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                // 支持js confirm弹窗
                new AlertDialog.Builder(context)
                        .setTitle("系统提示")
                        .setMessage(message)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.cancel();
                                    }
                                })
                        .setCancelable(false)
                        .show();
                return true;
            }


            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                for (SaasWebviewListener saasWebviewListener : saaslisteners) {
                    try {
                        saasWebviewListener.onProgressChange(newProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Multi-file variant (Uri[]) opens the picker with request code 210. Returning true
            // tells the WebView the chooser is handled here, so uploadMsg is answered later,
            // outside this method.
            @Override
            public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> uploadMsg,
                                          FileChooserParams fileChooserParams) {
                Log.i(TAG, "onShowFileChooser: ");
                if (saasWebViewReceiveListenenr != null) {
                    saasWebViewReceiveListenenr.getData(uploadMsg);
                }
                //打开文件选择界面
                openFileChooseActivity(true);
                return true;
            }

            /**
             * 单个文件选择的回调
             * @param uploadMsg
             * @param acceptType
             * @param capture
             */
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (saasWebViewReceiveListenenr != null) {
                    saasWebViewReceiveListenenr.getData(uploadMsg);
                }
                //打开文件选择界面
                openFileChooseActivity(false);
            }


            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }


        });

        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                for (SaasWebviewListener saasWebviewListener : saaslisteners) {
                    try {
                        saasWebviewListener.onStart(webView, url, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Cancelling stops loading a page whose certificate fails; listeners get no error
            // callback from here.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();

            }

            /**
             * 该方法传回了网页当前的 url
             * @param webView
             * @param url
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading:====" + url);

                Log.i(TAG, "onUrlChange: app登录状态  " + AppContext.getInstance().isLogin());
                //如果使用默认登录
                if (AppContext.getInstance().isUseNormalLogin()) {

                    // Under normal login, a null URL or an unconfigured login URL makes every
                    // navigation return true, so nothing loads.
                    if (url == null || DataManager.Companion.getInstance().getConfigBean().getLogin().getUrl() == null)
                        return true;

                    if (getContext() instanceof WebviewInfoActivity) {//如果是WebviewInfoActivity这个类型的界面
                        Log.i(TAG, "onUrlChange: activity是 WebviewInfoActivity " + getContext());
                        //如果已经是手机端的消息提醒界面了
                        if (url.contains("OPEN_MODE") && url.contains("mobilepush")) {
                            return false;
                        }
                        if (url.indexOf(DataManager.Companion.getInstance().getConfigBean().getLogin().getUrl()) == 0 && !AppContext.getInstance().isLogin()) {//当前地址是登录的地址
                            Log.i(TAG, "onUrlChange: app没有登录，且当前网址是登录的地址");
                            toLoginActivity();
                            return true;
                        }

                    }


                    // A URL starting with the success URL finishes the host and starts the
                    // "<package>.homePage" action in a new task. The cast means context has to be
                    // an Activity.
                    if (url.indexOf(DataManager.Companion.getInstance().getConfigBean().getLogin().getSuccessUrl()) == 0) {//当前地址是登录成功的地址
                        ((Activity) context).finish();
                        Log.i(TAG, "onUrlChange: 登录成功的地址");

                        //进入主页
                        Intent intent = new Intent();
                        intent.setAction(AppUtils.getAppPackageName() + ".homePage");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        return true;
                    }
                } else {
                    Log.i(TAG, "onUrlChange: 使用手动控制登录");
                }

                //如果是打电话或者邮件或者发短信协议，交给系统处理
                if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("sms")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                }
                return false;


            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                for (SaasWebviewListener saasWebviewListener : saaslisteners) {
                    try {

                        saasWebviewListener.onFinish(webView, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
                // A page answered with an HTTP error status is reported like a load error, with the status.
                if (request.isForMainFrame()) {
                    onReceivedError(webView, response.getStatusCode(), response.getReasonPhrase(), request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Log.i(TAG, "onReceivedError: " + errorCode);


                for (SaasWebviewListener saasWebviewListener : saaslisteners) {
                    try {
                        saasWebviewListener.onReceivedError(webView, errorCode);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                // Compares the last four characters case-insensitively, e.g. ".../a.PNG" gives
                // ".PNG" and every listener gets onCancelTimer, while ".../a.png?v=1" gives "?v=1"
                // and does not match.
                String after = url.substring(url.length() - 4);
                if (after.equalsIgnoreCase(".jpg") || after.toLowerCase().equals(".png")) {//如果是图片暂停计时器
                    for (SaasWebviewListener saasWebviewListener : saaslisteners) {
                        try {
                            saasWebviewListener.onCancelTimer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                super.onLoadResource(webView, url);
            }
        });

    }

    /**
     * base64转成Bitmap
     */
    public Bitmap base64ToPicture(String base64Data) throws Exception {
        String imgContent = null;
        if (base64Data.contains(",")) {
            imgContent = base64Data.split(",")[1];
        } else {
            imgContent = base64Data;
        }
        byte[] b = Base64.decode(imgContent, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * 打开系统文件选择界面
     *
     * @param isUriArray 回调是否为Uri数组，决定返回的请求码（210 / 209）
     */
    private void openFileChooseActivity(boolean isUriArray) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (context instanceof WebActivity) {
            if (isUriArray) {
                ((WebActivity) context).startActivityForResult(Intent.createChooser(intent, "File Browser"), 210);
            } else {
                ((WebActivity) context).startActivityForResult(Intent.createChooser(intent, "File Browser"), 209);
            }
        }
    }

    /**
     * 通过js读取blob地址的内容，转成base64后交给belvolyBlobPic保存
     */
    private void downBlobUrl(String url) {
        if (url.startsWith("blob")) {
            String script = "  var request = new XMLHttpRequest();"
                    + "        request.open('GET', '" + url + "', true);"
                    + "        request.setRequestHeader('Content-type', 'text/plain');"
                    + "        request.responseType = 'blob';"
                    + "        request.onload = function (e) {"
                    + "            console.log('执行测试:'+this.status);"
                    + "            if (this.status === 200) {"
                    + "                var blobFile = this.response;"
                    + "                var reader = new FileReader();"
                    + "                reader.readAsDataURL(blobFile);"
                    + "                reader.onloadend = function() {"
                    + "                var base64data = reader.result;"
                    + "                window.belvolyBlobPic.downloadBase64(base64data);"
                    + "                }"
                    + "             }"
                    + "        };"
                    + "        request.send();";
            loadUrl("javascript:" + script);
        }
    }


    /**
     * exec is called from page script, off the UI thread; Bootstrap.Run() runs on every call
     * before the work is posted.
     */
    public class JavaScriptListener {
        @JavascriptInterface
        public void exec(final String className, final String methodName, final String callbackId, final String args) {
            Log.i("SaasWebview", "exec:====" + className + "/" + methodName + "/" + callbackId + "/" + args);
            Bootstrap.Run();
            // Posting moves the service lookup, its setup and Execute onto the view's UI thread.
            post(new Runnable() {
                public void run() {
                    ServiceResult result = null;
                    try {
                        // Context, args, callback id and WebView are all set before Execute. Any
                        // exception in the lookup or the call is wrapped in a ServiceResult and
                        // sent through the same path.
                        Service service = ServiceFactory.FindService(className);
                        service.setContext(context);
                        service.setArgs(args);
                        service.setCallbackId(callbackId);
                        service.setWebView(SaasWebView.this);
                        if (service instanceof CameraService) {
                            callbackid = callbackId;
                        }
                        result = ServiceFactory.Execute(service, methodName, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = new ServiceResult();
                        result.setData(e);
                    }
                    //有结果直接回调，否则等待Handler消息再回调
                    if (result != null) {
                        String response = result.toResult();
                        if (response != null) {
                            doCallBack(callbackId, response, true);
                        }
                    } else {
                        // Created inside the posted Runnable, so the no-argument Handler binds to
                        // the UI thread's looper; msg.obj has to be a ServiceResult.
                        mHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                ServiceResult serviceResult = (ServiceResult) msg.obj;
                                String response = serviceResult.toResult();
                                doCallBack(callbackId, response, false);
                            }
                        };
                    }

                }

            });
        }
    }


    /**
     * 回调js方法
     *
     * @param callbackId
     * @param response
     */
    public void doCallBack(String callbackId, String response, boolean isSuccess) {
        loadCallbackScript(callbackId, response, isSuccess);
    }

    //通过evaluateJavascript执行回调脚本
    public void loadCallbackScript(String callbackId, String response, boolean isSuccess) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled again. E.g. callback id "7" with response x'y gives
        // BM.webBridge.callback('7','x\'y',true).
        final String scriptStr = String.format("javascript:%s.callback('%s','%s',%s)", "BM.webBridge", callbackId, response.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r"), isSuccess ? "true" : "false");
        Log.i("js", "scriptStr:" + scriptStr);
        // Posted because evaluateJavascript has to run on the UI thread while callers may be on
        // other threads; the value it returns is only logged.
        post(new Runnable() {
            @Override
            public void run() {

                evaluateJavascript(scriptStr, new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                        Log.i("js", "onReceiveValue: " + value);
                    }
                });
            }
        });
    }


    /**
     * webview跳转登录Activity
     */
    private void toLoginActivity() {
        // Shows a toast, starts the "<package>.login" action and finishes the host; the cast means
        // context has to be an Activity.
        ToastUtils.showShort("当前未登录");

        Intent intent = new Intent(AppUtils.getAppPackageName() + ".login");
        context.startActivity(intent);
        ((Activity) context).finish();
    }


    /**
     * URLs go into a HashSet, so duplicates are kept once; the getter returns the set itself, not
     * a copy.
     */
    public void saveNeedDisableUrl(String url) {
        disableUrl.add(url);
    }

    public HashSet<String> getSaveNeedDisableUrl() {
        return disableUrl;
    }


    //自己的监听器
    public interface SaasWebviewListener {

        //开始的监听
        void onStart(WebView webView, String url, Bitmap bitmap);

        //结束的监听
        void onFinish(WebView webView, String url);

        //错误监听
        void onReceivedError(WebView webView, int errorCode);

        //取消计时器监听
        void onCancelTimer();

        //显示进度
        void onProgressChange(int newProgress);

        //加载成功获取标题监听
        void onReceiverTitle(String title);

        void onReceiveTitleFontBar();

        //Url改变监听
        void onUrlChange(String url);
    }


    /**
     * Fan-out targets for every client callback; adding the same listener twice registers it once,
     * and calls come in no fixed order.
     */
    private Set<SaasWebviewListener> saaslisteners = new HashSet<>();

    public void addSaasWebviewListener(SaasWebviewListener saasWebviewListener) {
        saaslisteners.add(saasWebviewListener);
    }

    public void removeSaasWebViewListener(SaasWebviewListener saasWebviewListener) {
        saaslisteners.remove(saasWebviewListener);
    }

    public Set<SaasWebviewListener> getSaaslisteners() {
        return saaslisteners;
    }

    //监听获取webview数据
    public interface SaasWebViewReceiveListenenr {
        /**
         * Typed as Object because it receives either a ValueCallback<Uri[]> or a
         * ValueCallback<Uri>.
         */
        void getData(Object uploadMsg);
    }

    //    监听刷新，滑动冲突
    public interface SaasWebviewRefreshListener {
        //展示刷新
        void setRefresh(boolean cancanSwipe);
    }

}
