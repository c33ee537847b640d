/*
 * Native handlers for navigation and title-bar control, called from web content with a JSON
 * argument. open and popup start WebviewInfoActivity through toWebInfoActivity, passing the raw
 * JSON, callback id, URL, request data, a mode (1 for a normal start, 2 for a bottom popup) and,
 * when the caller has subscribed, view-load and user-defined event info. back, close and
 * closePopup pop screens through AppManager; closePopup gives "data" to the activity it returns.
 * The title-bar handlers forward to JsExecNativeFunction or TitleActivity only when the context is
 * the matching activity type, and history flags go to the AppContext singleton.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.eltevo.saaswebview.activity.AppManager;
import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.activity.MainTabActivity;
import com.eltevo.saaswebview.activity.base.TitleActivity;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.boadcastReceiver.UserDefinedInfo;
import com.eltevo.saaswebview.boadcastReceiver.ViewLoadInfo;
import com.eltevo.saaswebview.component.JsExecNativeFunction;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.dataInfo.PageRequestBean;
import com.eltevo.saaswebview.dataInfo.RightToolBarInfo;
import com.eltevo.saaswebview.view.SaasWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewService extends Service {

    //返回操作按钮、首页操作按钮、仅显示标题或者什么也不显示
    public static final int BACKCODE = 100;
    /**
     * setViewButton writes these into TitleActivity.backCode: "back" gives 100, "home" 101 and
     * "none" 102.
     */
    public static final int HOMECODE = 101;
    public static final int NONECODE = 102;

    /**
     * The URL is read with GetStringParameter rather than by parsing args here; mode 1 with empty
     * request data means a normal start, and any exception reaches the caller because none is
     * caught.
     */
    public void open(String args) throws Exception {
        Log.i("jerryTest", "打开网页二级界面: "+args);
        toWebInfoActivity(this.GetStringParameter("url"), 1, "",args);
    }

    /**
     * Mode 2 selects the bottom popup, and "data" becomes the request data; unlike open,
     * exceptions are caught and printed.
     */
    public void popup(String args) {
        Log.i("jerryTest", "popup: "+args);
        try {
            String url = this.GetStringParameter("url");
            String result = this.GetStringParameter("data");
            toWebInfoActivity(url, 2, result,args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动WebviewInfoActivity
     *
     * @param url
     */
    private void toWebInfoActivity(String url, int mode, String requestData,String input) {
        // Every extra is set whatever the mode; isNeedProgressBar is always true.
        Intent it = new Intent(this.getContext(), WebviewInfoActivity.class);
        it.putExtra("INTENT_JSON", input);    //传原始json进去
        it.putExtra("CALLBACK_ID", this.getCallbackId());  //把这个callbackId传入到webviewInfoActivity界面中
        it.putExtra("INTENT_KEY_URL", url);//网页地址
        it.putExtra("INTENT_REQUEST_DATA", requestData);  //请求数据
        it.putExtra("INTENT_MODE", mode);
        it.putExtra("isNeedProgressBar",true);  //显示进度条
        // When the calling activity subscribed to view-load events, its flag and handler are
        // copied into a ViewLoadInfo so the new screen carries the same subscription.
        if ((((BaseActivity) this.getContext()).isSubscribeViewLoad&&this.getContext() instanceof BaseActivity)){
            Log.i("eventTest", "toWebInfoActivity: viewLoad "+((BaseActivity) this.getContext()).onEventViewLoad);
            ViewLoadInfo viewLoadInfo = new ViewLoadInfo(((BaseActivity) this.getContext()).isSubscribeViewLoad, ((BaseActivity) this.getContext()).onEventViewLoad);
            it.putExtra("INTENT_VIEW_LOAD",viewLoadInfo);
        }
        //如果启动了自定义事件,就把自定义事件传到二级界面中
        if ((((BaseActivity) this.getContext()).isSubscribeUesrDefined&&this.getContext() instanceof BaseActivity)){
            Log.i("eventTest", "toWebInfoActivity:222 "+((BaseActivity) this.getContext()).onUserDefinedInfoListener);
            // The user-defined event list and listener are carried over, with the two middle
            // fields left as empty strings.
            UserDefinedInfo userDefinedInfo = new UserDefinedInfo(((BaseActivity) this.getContext()).getUserDefinedEvents(), "", "", ((BaseActivity) this.getContext()).onUserDefinedInfoListener);
            it.putExtra("INTENT_USER_DEFINED_EVENT",userDefinedInfo);
        }
        BaseActivity activity = (BaseActivity) this.getContext();
        // Only mode 2 uses startActivityByUpAnimation; open passes 1, so it takes the plain
        // startActivity branch.
        if (mode == 2) {        //mode==2表示开启底部弹出层
            activity.startActivityByUpAnimation(it);
        } else {
            //开始打开WebViewInfoActivity界面
            activity.startActivity(it);
        }
    }

    //获取打开当前页面时附带过来的请求数据
    public ServiceResult getRequestData(String item) throws Exception {
        // The item argument is ignored; the current activity's getPageRequestData is wrapped in a
        // PageRequestBean and returned as content.
        BaseActivity activity = ((BaseActivity) this.getContext());  //获得当前界面，并获取弹框携带的传递的数据
        PageRequestBean pageRequestBean = new PageRequestBean();
        pageRequestBean.setData(activity.getPageRequestData());
        return Content(pageRequestBean);
    }

    public void back(String input) {
        Log.i("jerryTest", "back: "+input);
        try {
            JSONObject obj = new JSONObject(input);
            // A missing "isImmediate" or true pops the top activity through close; false calls
            // onBackPressed, but only on MainTabActivity or WebviewInfoActivity, so in other
            // activities nothing happens.
            if (!obj.isNull("isImmediate")) {
                boolean isImmediate = obj.getBoolean("isImmediate");
                if (isImmediate) {
                    close(input);
                } else {
                    if (this.getContext() instanceof MainTabActivity) {
                        ((MainTabActivity)this.getContext()).onBackPressed();
                    } else if (this.getContext() instanceof WebviewInfoActivity) {
                        ((WebviewInfoActivity) this.getContext()).onBackPressed();
                    }

                }
            } else {
                close(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close(String args) {
        // args is ignored; the top activity is removed through AppManager.
        AppManager.getAppManager().popActivity();
    }

    public void closePopup(String args) throws Exception {
        Log.i("callBackId", "closePopup1: "+args);
        // Screens are popped until popUntilPopupActivity returns; on null the data is not
        // delivered, otherwise "data" is read again and passed to that activity's result.
        BaseActivity activity = AppManager.getAppManager().popUntilPopupActivity();
        if (activity != null) {
            Log.i("callBackId", "closePopup2:   "+this.GetStringParameter("data"));
            activity.result(this.GetStringParameter("data"));
        }
    }

    public void setTitle(String input) {
        Log.i("SaasTitle", "ServiceSetTitle: "+input);
        String title = null;
        try {
            JSONObject obj = new JSONObject(input);
            // "title" is required: without it getString throws, the error is printed and the title
            // stays unchanged; it is applied only in a TitleActivity.
            title = obj.getString("title");
            if (this.getContext() instanceof TitleActivity) {
                JsExecNativeFunction.setTitle((TitleActivity) this.getContext(), title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void disabledRefresh(String input) {
        Log.i("jerryTest", "disabledRefresh: " + input);
        try {
            JSONObject obj = new JSONObject(input);
            if (!obj.isNull("disabled")) {
                // The "disabled" value goes straight to the web view's setRefresh; without the key
                // only a log line is written.
                boolean flag = obj.getBoolean("disabled");
                this.getWebView().setRefresh(flag);
            } else {
                Log.i("jerryTest", "disabledRefresh: 没传参数");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setTitleBarVisible(String input) {
        Log.i("webviewService", "setTitleBarVisible: "+input);
        try {
            JSONObject obj = new JSONObject(input);
            if (!obj.isNull("isVisible")) {
                boolean visible = obj.getBoolean("isVisible");
                // Only hiding is handled: isVisible true, or a context that is not a
                // TitleActivity, changes nothing, and no path shows the bar again.
                if (this.getContext() instanceof TitleActivity  && visible == false){
                    ((TitleActivity) this.getContext()).removeTitle();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void enabledImmersiveStatusBar(String input) {
        Log.i("webviewService", "enabledImmersiveStatusBar: "+input);
        try {
            JSONObject obj = new JSONObject(input);
            if (!obj.isNull("enabled")) {
                boolean enabled = obj.getBoolean("enabled");
                // Only true acts, and the context is cast to TitleActivity; false or a missing key
                // leaves the status bar as it is.
                if (enabled){
                    ((TitleActivity)this.getContext()).showImmerSiveStatusBar();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 添加字体图标按钮,参数如: {"id":"print","fontFamily":"iconfont","fontName":"&#xe718;"}
     * @param input
     */
    public void addFontToolbar(String input) {
        Log.i("jerryTest", "addFontToolbar: " + input);
        // A null argument returns before parsing, so nothing is stored and no listener is told.
        if(input ==  null){
            Log.i("jerryTest", "addFontToolbar: 没给参数");
            return;
        }
        try {
            JSONObject obj = new JSONObject(input);
            String id = null;
            String img = null;
            String color = null;
            if (obj.has("id")) {
                id = obj.getString("id");
            }
            // img carries the fontFamily value and color the fontName value, and they are passed
            // on in that order.
            if (!obj.isNull("fontFamily")) {
                img = obj.getString("fontFamily");   //例如 sf-icon
            }
            if (!obj.isNull("fontName")) {
                color = obj.getString("fontName");
            }
            Log.i("jerryTest", "addFontToolbar: "+this.getCallbackId()+"}{"+this.getContext() +"}{"+this.getWebView());
            // The record is built in every activity, but only in WebviewInfoActivity is the button
            // placed at once through setRightToolBar.
            RightToolBarInfo toolBarInfo = new RightToolBarInfo();
            toolBarInfo.setCallBackId(this.getCallbackId());
            toolBarInfo.setFontFamily(img);
            toolBarInfo.setFontName(color);
            toolBarInfo.setTextId(id);
            toolBarInfo.setSaasWebView(this.getWebView());
            if (this.getContext() instanceof WebviewInfoActivity) {  //表示在新开的二级界面中使用字体,放在右上角
                JsExecNativeFunction.setRightToolBar((TitleActivity) this.getContext(), id, img, color, this.getCallbackId(), this.getContext(), this.getWebView());
            }
            Log.i("toolBarTest", "addFontToolbar: js添加数据"+toolBarInfo);
            // The data is stored on the web view before the listeners run, so each
            // SaasWebviewListener's onReceiveTitleFontBar can read it.
            this.getWebView().setHaveRightBar();
            this.getWebView().setRightTooBarData(toolBarInfo); //保存js传递下来的数据
            for (final SaasWebView.SaasWebviewListener listener : this.getWebView().getSaaslisteners()) {
                listener.onReceiveTitleFontBar();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void deleteToolbar(String input) {
        Log.i("jerryTest", "deleteToolbar: " + input);
        try {
            JSONObject obj = new JSONObject(input);
            String id = null;
            // Without "id" nothing is removed; the removal happens only in a TitleActivity.
            if (!obj.isNull("id")) {
                id = obj.getString("id");
                if (this.getContext() instanceof TitleActivity) {
                    JsExecNativeFunction.delRightToolBar((TitleActivity) this.getContext(), id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void disabledToolbar(String args) {
        Log.i("jerryTest", "disabledToolbar: " + args);
        String id = null;
        // Both values keep their defaults when absent and are still forwarded; for example
        // {"id":"print"} calls disabledToolBar with "print" and false.
        boolean flag = false;
        try {
            JSONObject obj = new JSONObject(args);
            if (!obj.isNull("id")) {
                id = obj.getString("id");
            }
            if (!obj.isNull("disabled")) {
                flag = obj.getBoolean("disabled");
            }
            if (this.getContext() instanceof TitleActivity) {
                JsExecNativeFunction.disabledToolBar((TitleActivity) this.getContext(), id, flag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void addTextToolbar(String input) {
        Log.i("jerryTest", "addTextToolbar: " + input);
        String id = null;
        String text = null;
        try {
            JSONObject obj = new JSONObject(input);
            // A missing id or text is forwarded as null; the current callback id, context and web
            // view go with it to JsExecNativeFunction.addTextToolbar.
            if (!obj.isNull("id")) {
                id = obj.getString("id");
            }
            if (!obj.isNull("text")) {
                text = obj.getString("text");
            }
            if (this.getContext() instanceof TitleActivity) {
                JsExecNativeFunction.addTextToolbar((TitleActivity) this.getContext(), id, text, this.getCallbackId(), this.getContext(), this.getWebView());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void changeTextToolbar(String args) {
        Log.i("jerryTest", "changeTextToolbar: " + args);
        String id = null;
        String text = null;
        try {
            JSONObject obj = new JSONObject(args);
            // Same parsing as addTextToolbar, but only id and text are forwarded, with no callback
            // id.
            if (!obj.isNull("id")) {
                id = obj.getString("id");
            }
            if (!obj.isNull("text")) {
                text = obj.getString("text");
            }
            if (this.getContext() instanceof TitleActivity) {
                JsExecNativeFunction.changeTextToolbar((TitleActivity) this.getContext(), id, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题栏左侧按钮: back、home 或 none
     *
     * @param args
     */
    public void setViewButton(String args) {
        Log.i("jerryTest", "setViewButton: " + args);
        try {
            JSONObject obj = new JSONObject(args);
            if (!obj.isNull("buttonCode")) {
                // Any other code, or a missing "buttonCode", leaves the left button as it is;
                // "home" acts only in WebviewInfoActivity, where the context is also saved as
                // webViewContext.
                switch (obj.getString("buttonCode")) {
                    case "back":   //显示返回按钮
                        ((TitleActivity) this.getContext()).backCode = BACKCODE;
                        ((TitleActivity) this.getContext()).showBackButton("back");
                        break;
                    case "home":  //显示home按钮
                        if (this.getContext() instanceof WebviewInfoActivity) {
                            ((TitleActivity) this.getContext()).webViewContext = this.getContext();
                            ((TitleActivity) this.getContext()).backCode = HOMECODE;
                            ((TitleActivity) this.getContext()).showBackButton("home", this.getContext());
                        }
                        break;
                    case "none": //什么也不显示
                        ((TitleActivity) this.getContext()).disappearLeftButton();
                        ((TitleActivity) this.getContext()).backCode = NONECODE;
                        break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setHistroyEnabled(String args) {
        Log.i("jerryTest1", "是否启用webView历史功能: " + args);
        try {
            JSONObject json = new JSONObject(args);
            // The flag is stored on the AppContext singleton, not on this web view; a missing
            // "enabled" changes nothing.
            if (json.has("enabled")) {
                boolean enabled = json.getBoolean("enabled");
                AppContext.getInstance().setUseWebviewHistory(enabled);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setHistroyBackDisabled(String args) {
        Log.i("jerryTest1", "是否启用webView的后退功能" + args);
        try {
            JSONObject json = new JSONObject(args);
            if (json.has("disabled")) {
                Log.i("jerryTest", "setHistroyBackDisabled: "+this.getWebView().getUrl());
                // The current URL is saved on the web view before the flag is read, so it is
                // recorded even when "disabled" is false.
                this.getWebView().saveNeedDisableUrl(this.getWebView().getUrl());
                boolean flag = json.getBoolean("disabled");
                AppContext.getInstance().setDisabledWebviewGoBack(flag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing with its argument.
     */
    public void goLoginView(String args) {

    }

    public void goHome(String args) {
        Log.i("jerryTest", "goHome: " + args + "是否跳转"+AppContext.getInstance().isUseMainTabWithHomePage());
        // Both branches pass home=false and then finish the current activity. With the main tab in
        // use, MainTabActivity is started directly; otherwise an implicit action is built from the
        // process name, so for a process named "com.example.app" the action is
        // "com.example.app.homePage".
        if (AppContext.getInstance().isUseMainTabWithHomePage()) {
            Intent intent = new Intent(this.getContext(),MainTabActivity.class);
            intent.putExtra("home",false);
            this.getContext().startActivity(intent);
            ((Activity) this.getContext()).finish();
        } else {
            Intent intent = new Intent();
            intent.setAction(this.getContext().getApplicationInfo().processName+ ".homePage");
            intent.putExtra("home", false);   //标记为字段false:表示webViewInfoActivity界面中点击回到首页的按钮回到系统默认的
            this.getContext().startActivity(intent);
            ((Activity) this.getContext()).finish();
        }
    }
}
