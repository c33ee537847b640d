/*
 * Hosts a web page inside a pull-to-refresh container and sets up the screen from intent extras. A
 * JSON string controls the progress bar, the title bar and the immersive status bar. Other extras
 * give a mode for a back or close button, request data, event subscriptions and the URL to load.
 * Each instance registers with AppManager in onCreate, and onNewIntent repeats the setup for a new
 * intent. Back presses use page history, close the screen or go to JavaScript listeners, depending
 * on flags from WebActivity. Results from started screens become JSON callbacks to the page or
 * unwind to the nearest popup screen.
 */
package com.eltevo.saaswebview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.boadcastReceiver.UserDefinedInfo;
import com.eltevo.saaswebview.boadcastReceiver.ViewLoadInfo;
import com.eltevo.saaswebview.serviceModel.ServiceResult;
import com.eltevo.saaswebview.serviceModel.WebViewService;
import com.eltevo.saaswebview.utils.SpeechUtils;
import com.eltevo.saaswebview.view.SaasWebView;
import com.eltevo.saaswebview.view.pullable.PullToRefreshView;
import com.iflytek.cloud.SpeechUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewInfoActivity extends WebActivity {

    private PullToRefreshView pullToRefreshView;
    protected LinearLayout linearLayout;
    /**
     * Taken from pullToRefreshView in initView, and it must exist before dealIntentData calls
     * loadUrl.
     */
    protected SaasWebView wv;

    /**
     * 标题样式
     */
    public static final String INTENT_TITLE = "INTENT_TITLE";// title样式
    public static final String INTENT_NEED_TITLE = "INTENT_NEED_TITLE";// title样式
    public static final String INTENT_NEED_PROGRESS = "INTENT_NEED_PROGRESS";
    /**
     * 当前界面模式
     */
    public static final String INTENT_MODE = "INTENT_MODE";// 界面模式
    /**
     * 传送的数据
     */
    public static final String INTENT_REQUEST_DATA = "INTENT_REQUEST_DATA";// 传送的数据
    /**
     * 请求的全路径
     */
    public static final String INTENT_KEY_URL = "INTENT_KEY_URL";// 请求的全路径

    public static final String INTENT_JSON = "INTENT_JSON";
    public static final String INTENT_VIEW_LOAD = "INTENT_VIEW_LOAD";
    public static final String INTENT_USER_DEFINED_EVENT = "INTENT_USER_DEFINED_EVENT";
    public static final String CALLBACKID_KEY = "CALLBACK_ID";

    /**
     * 推送跳转参数
     */
    public static final String INTENT_BY_PUSH = "INTENT_BY_PUSH";
    /**
     * Once true, a back press closes the screen at once and skips page history and JavaScript
     * interception.
     */
    private boolean isByPush = false;
    private final static String PUSH = "PUSH";

    public boolean canBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_info);
        Log.i("SaasTitle", "二级界面: " + this);

        // initView must run first, because dealIntentData uses pullToRefreshView and wv.
        initView();
        dealIntentData();

        // Registers after dealIntentData, so a popup screen already reports "popup" to
        // popUntilPopupActivity.
        AppManager.getAppManager().pushActivity(this);
        addListener(wv);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent in dealIntentData must return the new intent and not the one that first
        // started the screen.
        setIntent(intent);
        dealIntentData();
    }


    private void dealIntentData() {
        Intent intent = getIntent();

        //先解析intentJson
        if (!TextUtils.isEmpty(intent.getStringExtra(INTENT_JSON))){
            String intentJson = intent.getStringExtra(INTENT_JSON);
            try {
                JSONObject jsonObject = new JSONObject(intentJson);

                //判断是否显示进度条
                if (!jsonObject.isNull("isNeedProgressBar")) {
                    boolean isNeedProgressBar = jsonObject.getBoolean("isNeedProgressBar");
                    Log.i("jerryTest", "dealIntentData: "+isNeedProgressBar);

                    // Only an explicit false hides the bar; true or a missing key leaves it as it
                    // is.
                    if (!isNeedProgressBar) {
                        pullToRefreshView.getProgressBar().setVisibility(View.GONE);
                    }
                }

                //判断是否显示标题栏，不显示标题栏,也就不需要其他的
                if (!jsonObject.isNull("isNeedTitle")) {
                    boolean isNeedTitle = jsonObject.getBoolean("isNeedTitle");
                    if (!isNeedTitle){
                        removeTitle();
                    }
                }

                //初始化沉浸式状态栏
                String statusBarColor = "#ffffff";
                boolean statusBarFontIsDeep = false;


                if (!jsonObject.isNull("immersiveStatusBar")) {
                    JSONObject immersiveStatusBarObject = jsonObject.getJSONObject("immersiveStatusBar");
                    //是否沉浸式
                    boolean enabled = immersiveStatusBarObject.getBoolean("enabled");
                    //字体颜色是否是深色；
                    String statusBarFont = immersiveStatusBarObject.getString("style");
                    // Any style other than "dark", such as "light", gives a light font.
                    statusBarFontIsDeep = statusBarFont.equals("dark");
                    //状态栏背景色
                    statusBarColor = immersiveStatusBarObject.getString("backgroundColor");
                    boolean allowTransparency = immersiveStatusBarObject.getBoolean("allowTransparency");

                    //应用沉浸式状态栏背景
                    if (enabled){
                        if (allowTransparency){
                            mImmersionBar.statusBarAlpha(0.0f)
                                    .statusBarDarkFont(true).init();
                        }else {
                            mImmersionBar.statusBarColor(statusBarColor)
                                    .statusBarDarkFont(statusBarFontIsDeep).init();
                        }
                    }else {
                        if (allowTransparency){
                            mImmersionBar.fitsSystemWindows(true)
                                    .statusBarAlpha(0.0f)
                                    .statusBarDarkFont(true).init();
                        }else {
                            mImmersionBar.fitsSystemWindows(true)
                                    .statusBarColor(statusBarColor)
                                    .statusBarDarkFont(statusBarFontIsDeep).init();
                        }
                    }
                }


                //是否现实标题栏
                if (!jsonObject.isNull("titleBar")) {
                    // show, color, backgroundColor and shadowEnabled are read with throwing
                    // getters, so a missing key ends the JSON block.
                    JSONObject titleBarObject = jsonObject.getJSONObject("titleBar");
                    boolean show = titleBarObject.getBoolean("show");
                    if (show){
                        addTitleRl();

                        //设置标题
                        if (!jsonObject.isNull("title")) {
                            String title = jsonObject.getString("title");

                            Log.i("popup", "dealIntentData: title= "+title);
                            setTitleText(title);
                        }

                        //设置标题栏颜色
                        String titleTextColor = titleBarObject.getString("color");
                        String titleBGColor = titleBarObject.getString("backgroundColor");
                        boolean shadowEnabled = titleBarObject.getBoolean("shadowEnabled");

                        Log.i("popup", "dealIntentData: titleTextColor= "+titleTextColor+" titleBGColor="+titleBGColor);
                        setTitleTextColor(titleTextColor);
                        setToolBarBGColor(titleBGColor);

                    }else {
                        // The status bar is applied again with the values parsed above. Without
                        // immersiveStatusBar, the bar is white with a light font.
                        removeTitle();
                        //无标题栏，只需要设置状态栏背景色与字体颜色

                        mImmersionBar.statusBarColor(statusBarColor)
                                .statusBarDarkFont(statusBarFontIsDeep).init();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String mode;
        // A missing INTENT_MODE defaults to 1 and gives "left"; any other value, such as 2, gives
        // "popup".
        if (intent.getIntExtra(INTENT_MODE, 1) == 1) {
            mode = "left";
        } else {
            mode = "popup";
        }

        // Left mode shows a back button, while the setMode override gives popup screens a close
        // button.
        if (mode.equals("popup")) {
            setMode(mode);
        } else {
            showBackButton("back");
        }

        setPageRequestData(intent.getStringExtra(INTENT_REQUEST_DATA));

        // The subscription flag and listener are copied into the base class fields, so that class
        // can notify the page when the view loads.
        ViewLoadInfo viewLoadEvent = intent.getParcelableExtra(INTENT_VIEW_LOAD);
        if (viewLoadEvent != null){
            isSubscribeViewLoad = viewLoadEvent.isSubscribeViewLoad();
            onEventViewLoad = viewLoadEvent.getListenerInfo();
            setOnEventViewLoad(onEventViewLoad);
            Log.i("eventTest", "dealIntentData: "+viewLoadEvent.isSubscribeViewLoad()+"onEventViewLoad"+onEventViewLoad);
        }

        UserDefinedInfo userDefinedEvent = intent.getParcelableExtra(INTENT_USER_DEFINED_EVENT);
        if (userDefinedEvent != null){
            // Any user-defined event extra marks the screen as subscribed, whatever it contains.
            isSubscribeUesrDefined = true;
            onUserDefinedInfoListener = userDefinedEvent.getUserDefinedInfoListener();
            setOnEventUserDefinedListener(onUserDefinedInfoListener);
            Log.i("eventTest", "userDefined: "+isSubscribeUesrDefined+"\n"+" onUserDefinedInfoListener"+onUserDefinedInfoListener);
        }

        Log.i("callBackId", "dealIntentData: intent传来的"+intent.getStringExtra(CALLBACKID_KEY));

        Log.i(PUSH, "dealIntentData intent: " + getIntent());
        Log.i(PUSH, "dealIntentData intent extras: " + getIntent().getExtras());
        String url = intent.getStringExtra(INTENT_KEY_URL);
        Log.i(PUSH, "url: " + url);
        // An explicit URL extra wins; the bundle's "action" and "url" keys are checked only when
        // it is absent.
        if (url != null) {
            boolean isByPush = intent.getBooleanExtra(INTENT_BY_PUSH, false);
            if (isByPush) {
                this.isByPush = true;

                String newURl = "";
                // The push marker goes after any existing query: "page?a=1" becomes
                // "page?a=1&OPEN_MODE=mobilepush", and "page" becomes "page?OPEN_MODE=mobilepush".
                if (url.contains("?")) {
                    newURl = url + "&OPEN_MODE=mobilepush";
                } else {
                    newURl = url + "?OPEN_MODE=mobilepush";
                }
                Log.i(PUSH, "dealIntentData: newURl " + newURl);
                loadUrl(newURl);
            } else {
                loadUrl(url);
                Log.i(PUSH, "dealIntentData: url " + url);
            }
        } else {
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                // A push payload with action "openurl" also counts as opened by push, and its
                // "url" value is loaded.
                if (bundle != null && bundle.getString("action") != null && bundle.getString("action").equals("openurl")) {
                    isByPush = true;
                    loadUrl(bundle.getString("url"));
                }
            }
        }
    }

    private void initView() {
        linearLayout = findViewById(R.id.activity_webview_info_ll);

        // Built in code, sized to fill, and added to the layout, which gives the screen its web
        // view.
        pullToRefreshView = new PullToRefreshView(this);
        pullToRefreshView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(pullToRefreshView);
        wv = pullToRefreshView.getSaasWebView();
    }

    @Override
    protected void onDestroy() {
        Log.i("SaasTitle", "onDestroy:销毁二级 " + this);
        // Besides freeing the web view, stops any running speech agent and stores false for the
        // iFly initialized flag until initIFlyAppID runs again.
        if (wv != null) {
            wv.destroy();
        }
        if (SpeechUtils.getUtils().getAIUIAgent() != null){
            SpeechUtils.getUtils().stopAIUI();
        }

        AppContext.getInstance().getStorage().saveInitIFlySDK(false);
        super.onDestroy();
    }

    @Override
    public void setMode(String mode) {
        super.setMode(mode);
        // Only popup mode swaps the left button for a close button; other modes keep what the base
        // sets.
        if (mode.equals("popup")) {
            setLeftTextBtnClose();
        }
    }

    public void loadUrl(String url) {

        if (!TextUtils.isEmpty(url)) {
            // The pattern removes every whitespace character anywhere, so "a b.html" becomes
            // "ab.html"; null or empty URLs pass through unchanged.
            url = url.replaceAll("\\s*", "");
        }
        Log.i("xlftest", "url:" + url);

        // Resets the cache mode to LOAD_DEFAULT before every load.
        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        wv.loadUrl(url);
    }

    public static void INTENT_KEY_URL(final Context context, String url) {
        WebviewInfoActivity.INTENT_KEY_URL(context, url, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the screen from a context that is not an activity,
     * such as a push handler.
     */
    public static void INTENT_KEY_URL(final Context context, String url,
                                      boolean isByPush) {
        Intent intent = new Intent(context, WebviewInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(WebviewInfoActivity.INTENT_BY_PUSH, isByPush);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("callBack", "info requestCode:" + requestCode + " resultCode:" + resultCode);
        // Request and result code 0 carry a callback for the page. The result is spliced in as raw
        // JSON in place of the quoted "$$$$" placeholder, so {"a":1} arrives as an object. An
        // empty string becomes "" so the JSON stays valid.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            String callBackID = data.getStringExtra("callbackId");
            String result = data.getStringExtra("data");
            if ("".equals(result)) {
                result = "\"\"";
            }
            ServiceResult serviceResult = new ServiceResult();
            serviceResult.setData("$$$$");

            String json = serviceResult.toResult().replace("\"$$$$\"", result);
            Log.i("callBack", "onActivityResult: " + json);
            wv.doCallBack(callBackID, json, true);
        } else if (requestCode == 0 && resultCode == 1) {
            AppManager.getAppManager().popUntilPopupActivity();
        }
    }


    public void initIFlyAppID(String appID){
        // The iFly SDK takes its settings as a "key=value" string, here "appid=" followed by the
        // given id. The stored flag records whether checkServiceInstalled succeeded.
        SpeechUtility mSpeechUtility = SpeechUtility.createUtility(this,
                "appid" + "=" + appID);
        boolean isInit = mSpeechUtility.checkServiceInstalled();
        AppContext.getInstance().getStorage().saveInitIFlySDK(isInit);
    }

    @Override
    public void onBackPressed() {

        Log.i("eventTest", "onBackPressed: webviewInfoActivity "+isInterceptNative);
        // Screens opened by push close directly, even when the page has history.
        if (isByPush){
            Log.i("eventTest", "onBackPressed: 推送触发");
            close();
            return;
        }

        if (!isInterceptNative){
            // 102：不做任何返回处理
            if (backCode == WebViewService.NONECODE){
                Log.i("eventTest", "onBackPressed: ==noneCode");
            }else if (app.isUseWebviewHistory()) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    Log.i("eventTest", "onBackPressed: 没有回退界面了 关闭界面");
                    close();
                }
            } else {
                Log.i("jerryTest", "onBackPressed: ssssssssssssssssss");
                close();
            }
        }else {
            Log.i("eventTest", "onBackPressed: js拦截");
            // When JavaScript intercepts back, the onBackPressed subscription wins over
            // viewBeforeBack, only one listener is told, and the screen stays open.
            if (isSubscribeOnBackPressed){
                if (getTouchBackListener !=null){
                    Log.i("eventTest", "onBackPressed: js拦截BackPressed事件");
                    getTouchBackListener.touchBack(true);
                }

            }else if (isSubscribeViewBeforeBack){
                if (onEventViewBeforeBack != null){
                    Log.i("eventTest", "onBackPressed: js拦截当前页面ViewBeforeBack事件");
                    onEventViewBeforeBack.isSubscribeViewBeforeBack(true);
                }

            }
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

}
