/*
 * Carries out native actions requested by web pages hosted in the app's web views. Each public
 * method takes the JSON string passed from JavaScript, reads its fields and acts on the hosting
 * activity, its title bar or the SaasWebView. open and popup build an Intent for
 * WebviewInfoActivity that carries the URL, mode, callback id and the host's event subscriptions.
 * back, close and closePopup unwind the screen stack through AppManager, and the toolbar methods
 * hand off to JsExecNativeFunction. History flags are kept on the AppContext singleton, so they
 * outlive the current screen.
 */
package com.eltevo.saaswebview.serviceModel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.activity.AppManager;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.activity.base.TitleActivity;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.boadcastReceiver.UserDefinedInfo;
import com.eltevo.saaswebview.boadcastReceiver.ViewLoadInfo;
import com.eltevo.saaswebview.component.JsExecNativeFunction;
import com.eltevo.saaswebview.dataInfo.PageRequestBean;
import com.eltevo.saaswebview.dataInfo.RightToolBarInfo;
import com.eltevo.saaswebview.storage.DataManager;
import com.eltevo.saaswebview.view.SaasWebView;
import com.blankj.utilcode.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewService extends Service {

    /**
     * Values stored in TitleActivity.backCode by setViewButton to record which left button is
     * shown: 100 for back, 101 for home, 102 for none.
     */
    public final static int BACKCODE=100,HOMECODE=101,NONECODE=102;

    /***
     * 打开页面
     * @param data
     * @throws Exception
     */
    public void open(String data) throws Exception {
        Log.i("jerryTest","打开网页二级界面: "+data);
        // open does not catch exceptions, unlike popup, so a failure reading the url parameter
        // reaches the caller.
        String url=GetStringParameter("url");
            // Mode 1 opens a normal screen with no request data; the whole raw JSON still travels
            // as INTENT_JSON.
            toWebInfoActivity(url, 1,"",data);
    }

    /**
     * 弹出页面
     * @param data
     */
    public void popup( String data) {
        Log.i("jerryTest","popup: "+data);
        try {
            String url=GetStringParameter("url");
            // Mode 2 marks a popup, and the page's "data" parameter becomes the request data the
            // new screen can hand back through getRequestData.
            toWebInfoActivity(url, 2,GetStringParameter("data"),data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toWebInfoActivity(String url, int mode,String data,String json) {
        Intent intent = new Intent(getContext(), WebviewInfoActivity.class);
        intent.putExtra("INTENT_JSON",json);
        // The callback id of the current JS call travels with the Intent, so the opened screen can
        // be linked back to the request that opened it.
        intent.putExtra("CALLBACK_ID",getCallbackId());
        intent.putExtra("INTENT_KEY_URL",url);
        intent.putExtra("INTENT_REQUEST_DATA", data);
        intent.putExtra("INTENT_MODE", mode);
        intent.putExtra("isNeedProgressBar",true);
        // When the host has subscribed to view-load events, its flag and handler are packed into a
        // ViewLoadInfo extra for the new screen.
        if(((BaseActivity)getContext()).isSubscribeViewLoad&&getContext() instanceof BaseActivity ){
            Log.i("eventTest", "toWebInfoActivity: viewLoad "+((BaseActivity)getContext()).onEventViewLoad);
            intent.putExtra("INTENT_VIEW_LOAD",new ViewLoadInfo(((BaseActivity)getContext()).isSubscribeViewLoad,((BaseActivity)getContext()).onEventViewLoad));
        }
        // The same is done for user-defined events: the host's event list and listener go in a
        // UserDefinedInfo extra, with both middle arguments empty.
        if(((BaseActivity)getContext()).isSubscribeUesrDefined&&getContext() instanceof BaseActivity ){
            Log.i("eventTest", "toWebInfoActivity:222 "+((BaseActivity)getContext()).onUserDefinedInfoListener);
            intent.putExtra("INTENT_USER_DEFINED_EVENT",new UserDefinedInfo
                    ( ((BaseActivity)getContext()).getUserDefinedEvents(),"","",((BaseActivity)getContext()).onUserDefinedInfoListener));
        }
        BaseActivity activity= ((BaseActivity)getContext());
        // mode 2 = popup
        if(mode==2){
            activity.startActivityByUpAnimation(intent);
        }else{
            activity.startActivity(intent);
        }

    }
    /***
     * 获取界面的传递数据
     * @param jsonData：JS传递过来的数据
     * @return：界面传递的数据
     */
    public ServiceResult getRequestData(String jsonData) throws Exception {
        BaseActivity activity =(BaseActivity)getContext();
        // The host's page request data is wrapped in a PageRequestBean and turned into the call's
        // result by Content, so a page reads whatever data opened its screen.
        PageRequestBean requestBean=new PageRequestBean();
        requestBean.setData(activity.getPageRequestData());
        return Content(requestBean);
    }

    /***
     * 返回上一个界面
     * @param data：数据
     */
    public void back(String data) {
        Log.i("jerryTest","back: "+data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            // isNull is true both for a missing key and for a JSON null, so {} closes at once.
            // {"isImmediate":true} also closes. {"isImmediate":false} takes the activity's own
            // back path, but only inside a WebviewInfoActivity; elsewhere nothing happens.
            if(!jsonObject.isNull("isImmediate")){
                if(jsonObject.getBoolean("isImmediate")){
                    close(data);
                }else{
                    if(getContext() instanceof  WebviewInfoActivity){
                        ((WebviewInfoActivity)getContext()).onBackPressed();
                    }
                }
            }else{
                close(data);
            }
        } catch (Exception e) {
            // Malformed JSON, such as a null or empty string, ends here, and neither close nor
            // back runs.
            e.printStackTrace();
        }

    }

    /***
     * 关闭界面
     * @param data:数据
     */
    public void close(String data) {
        // Pops the top activity off AppManager's stack, whatever screen the call came from.
        AppManager.getAppManager().popActivity();
    }

    /***
     * 关闭弹出的界面
     * @param data
     * @throws Exception
     */
    public void closePopup(String data) throws Exception {
        Log.i("callBackId","closePopup1: "+data);
        // AppManager unwinds to the popup screen and returns it, or returns null, in which case
        // nothing is delivered.
        BaseActivity activity = AppManager.getAppManager().popUntilPopupActivity();
        if(activity != null){
            Log.i("callBackId","closePopup2:   "+GetStringParameter("data"));
            // The page's "data" parameter is handed to result() on the returned activity.
            activity.result(GetStringParameter("data"));
        }
    }

    public void setTitle(String data){
        Log.i("SaasTitle","ServiceSetTitle: "+data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            // getString throws when "title" is missing, so a call without a title is caught below
            // and leaves the title unchanged.
            String title=jsonObject.getString("title");
           if(getContext() instanceof TitleActivity){
               JsExecNativeFunction.setTitle((TitleActivity) getContext(),title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
   public void disabledRefresh(String data){
        Log.i("jerryTest","disabledRefresh: "+data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            // Without a "disabled" value the refresh setting is left as it is; otherwise the
            // boolean is passed directly to setRefresh.
            if(jsonObject.isNull("disabled")){
                Log.i("jerryTest","disabledRefresh: "+"没传参数");
            }else{
                 getWebView().setRefresh(jsonObject.getBoolean("disabled"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  设置titleBar是否可见
     * @param data
     */
    public void  setTitleBarVisible(String data){
        Log.i("webviewService","setTitleBarVisible: "+data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            if(!jsonObject.isNull("isVisible")){
                boolean visible=jsonObject.getBoolean("isVisible");
                // Only hiding is handled: {"isVisible":false} removes the title on a
                // TitleActivity, while true changes nothing.
                if(getContext() instanceof TitleActivity&&!visible){
                    ((TitleActivity) getContext()).removeTitle();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void enabledImmersiveStatusBar(String data){
        Log.i("webviewService","enabledImmersiveStatusBar: "+data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            if(!jsonObject.isNull("enabled")){
                boolean immerse= jsonObject.getBoolean("enabled");
                // Only enabled=true has an effect; false, or a missing key, leaves the status bar
                // as it is.
                if(immerse){
                    ((TitleActivity)getContext()).showImmerSiveStatusBar();
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void addFontToolbar(String data)  {
        Log.i("jerryTest", "addFontToolbar: "+data );
        if (data==null){
            Log.i("jerryTest", "addFontToolbar: 没给参数" );
        }else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                RightToolBarInfo toolBar = new RightToolBarInfo();
                String textId = null;
                String font = null;
                String fontName = null;
                // id is read whenever the key exists, but fontFamily and fontName only when they
                // are present and not null; absent values stay null in the toolbar entry.
                if (jsonObject.has("id")) {
                    textId = jsonObject.getString("id");
                }
                if (!jsonObject.isNull("fontFamily")) {
                    font = jsonObject.getString("fontFamily");
                }
                if (!jsonObject.isNull("fontName")) {
                    fontName = jsonObject.getString("fontName");
                }
                Log.i("jerryTest", "addFontToolbar: "+getCallbackId()+"}{"+getContext()+"}{"+getWebView());
                toolBar.setCallBackId(getCallbackId());
                toolBar.setFontFamily(font);
                toolBar.setFontName(fontName);
                toolBar.setTextId(textId);
                toolBar.setSaasWebView(getWebView());
                // The native title bar is only given the button inside a WebviewInfoActivity. The
                // web view is still updated below, so its listeners hear of the bar in any host.
                if (getContext() instanceof WebviewInfoActivity) {

                    JsExecNativeFunction.setRightToolBar((TitleActivity) getContext(), textId,font,fontName,getCallbackId(),getContext(),getWebView());
                }
                Log.i("toolBarTest", "addFontToolbar: js添加数据"+toolBar);
                // The web view is marked as having a right bar and given its data before the
                // listeners are told, so each onReceiveTitleFontBar call comes after the update.
                getWebView().setHaveRightBar();
                getWebView().setRightTooBarData(toolBar);
                for(SaasWebView.SaasWebviewListener listener:getWebView().getSaaslisteners()){
                    listener.onReceiveTitleFontBar();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 删除指定id的字体图标
     * @param data
     */
    public void deleteToolbar(String data){
        Log.i("jerryTest","deleteToolbar: "+data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            // Nothing is removed without an "id", and only a TitleActivity host is changed.
            if(!jsonObject.isNull("id")){
                String id=jsonObject.getString("id");
                if(getContext() instanceof  TitleActivity){
                    JsExecNativeFunction.delRightToolBar((TitleActivity)getContext(),id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /***
     * @param data:
     *            {“disabled”: true,"id":"c39"}
     */
    public void disabledToolbar(String data){
        Log.i("jerryTest","disabledToolbar: "+data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            String  textId = null;
            // Missing fields fall back to a null id and disabled=false, so {"id":"c39"} calls
            // disabledToolBar(activity, "c39", false), which re-enables that entry.
            boolean disable = false;
            if(!jsonObject.isNull("id")){
                textId=jsonObject.getString("id");
            }
            if(!jsonObject.isNull("disabled")){
                disable=jsonObject.getBoolean("disabled");
            }
            if(getContext() instanceof TitleActivity){
                JsExecNativeFunction.disabledToolBar((TitleActivity)getContext(),textId,disable);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * js添加文字toolbar
     * @param data 'id' : id 编号, 'text' : 文字
     */
   public void addTextToolbar(String data){

       Log.i("jerryTest","addTextToolbar: "+data);
       try {
           JSONObject jsonObject=new JSONObject(data);
           String id=null;
           String text=null;
           // A missing id or text is passed as null; the callback id and web view let the native
           // button report back to this page.
           if(!jsonObject.isNull("id")){
               id=jsonObject.getString("id");
           }
           if(!jsonObject.isNull("text")){
               text=jsonObject.getString("text");
           }
           if(getContext() instanceof  TitleActivity){
               JsExecNativeFunction.addTextToolbar((TitleActivity)getContext(),id,text,getCallbackId(),getContext(),getWebView());

           }

       } catch (JSONException e) {
           e.printStackTrace();
       }
   }

    /***
     *   改变图标的文字
     * @param data ： {'id' : 'c39', 'text' : '待办'}
     */
    public void changeTextToolbar(String data){
        Log.i("jerryTest","changeTextToolbar: "+data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            String id=null;
            String text=null;
            // As with addTextToolbar, missing fields become null before the change is passed to
            // the TitleActivity.
            if(!jsonObject.isNull("id")){
                id=jsonObject.getString("id");
            }
            if(!jsonObject.isNull("text")){
                text=jsonObject.getString("text");
            }
            if(getContext() instanceof  TitleActivity){
                JsExecNativeFunction.changeTextToolbar((TitleActivity)getContext(),id,text);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void setViewButton(String data){
        Log.i("jerryTest","setViewButton: "+data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            // Unknown codes, or a missing buttonCode, are ignored. "back" and "none" assume a
            // TitleActivity host.
            if(!jsonObject.isNull("buttonCode")){
                String buttonCode=jsonObject.getString("buttonCode");
                switch (buttonCode){
                    case "back":

                        ((TitleActivity)getContext()).backCode=BACKCODE;
                        ((TitleActivity) getContext()).showBackButton("back");

                        break;
                    // The home button is set up only inside a WebviewInfoActivity. The context is
                    // stored on the activity before showBackButton receives it.
                    case "home":
                        if(getContext() instanceof  WebviewInfoActivity){
                            ((TitleActivity)getContext()).webViewContext=getContext();
                            ((TitleActivity)getContext()).backCode=HOMECODE;
                            ((TitleActivity) getContext()).showBackButton("home",getContext());
                        }
                        break;
                    // Hides the left button and records NONECODE, so backCode always matches what
                    // is shown.
                    case "none":
                        ((TitleActivity) getContext()).disappearLeftButton();
                        ((TitleActivity)getContext()).backCode=NONECODE;
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setHistroyEnabled(String data){
        Log.i("jerryTest1","是否启用webView历史功能: "+data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            // Sets the app-wide history flag on AppContext, so it also governs web views opened
            // later. Without an "enabled" key nothing changes.
            if(jsonObject.has("enabled")){
                boolean enabled =jsonObject.getBoolean("enabled");
                AppContext.getInstance().setUseWebviewHistory(enabled);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setHistroyBackDisabled(String data){
        Log.i("jerryTest1","是否启用webView的后退功能"+data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            if(jsonObject.has("disabled")){
                Log.i("jerryTest", "setHistroyBackDisabled: "+getWebView().getUrl());
                // The current URL is saved before the global go-back flag is set, which ties the
                // setting to this page's address.
                getWebView().saveNeedDisableUrl(getWebView().getUrl());
                AppContext.getInstance().setDisabledWebviewGoBack(jsonObject.getBoolean("disabled"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 去首页
     */
    public void goHome(String data){
        // When the "debug_mode" preference is true, goHome returns at once and the current screen
        // stays open.
        boolean isTestEnvironment = DataManager.Companion.getInstance().getSpManager().decodeBoolean("debug_mode");
        if(isTestEnvironment) return;
        Intent intent=new  Intent();
        // An implicit Intent whose action is the app package name plus ".homePage" reaches the
        // home screen, with "home" set to false. The calling activity is then finished, so back
        // does not return to it.
        intent.setAction(AppUtils.getAppPackageName()+".homePage");
        intent.putExtra("home",false);
        getContext().startActivity(intent);
        ((Activity)(getContext())).finish();
    }

    /**
     * 去登录页面
     */
    public void goLoginView(String data){
        Log.i("jerryTest", "goLoginView: +去登录界面"+data);
        // Only a WebActivity host opens the login screen; the action is the package name plus
        // ".login". The host is finished afterwards.
        if(getContext() instanceof  WebActivity) {
            Intent intent = new Intent();
            intent.setAction(AppUtils.getAppPackageName() + ".login");
            getContext().startActivity(intent);
            ((WebActivity) (getContext())).finish();
        }
    }



}
