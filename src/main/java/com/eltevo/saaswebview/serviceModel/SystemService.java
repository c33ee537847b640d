/*
 * Handles web-page calls that pass a JSON string parameter, covering account state, system UI
 * actions and device info. The sign-on and login methods store account data through the
 * shared-preference utilities and set the AppContext login flag. The sign-out and logout methods
 * unbind push, zero the badge, can clear the user directory, and broadcast "<app
 * name>.FORCE_OFFLINE". Methods that return a ServiceResult use the Empty, End and Content helpers
 * from Service, and getSystemInfo answers later through AsyncServiceResult using the base class's
 * callback ID, web view and context. JSON errors are caught and printed, so each handler still
 * returns normally.
 */
package com.eltevo.saaswebview.serviceModel;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.eltevo.beyondbitpush.utils.BadgeUtils;
import com.eltevo.lock.SaasLockManager;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.component.PushChooseManager;
import com.eltevo.saaswebview.dataInfo.NineLockIsChoose;
import com.eltevo.saaswebview.dataInfo.NineLockItem;
import com.eltevo.saaswebview.dataInfo.UserInfo;
import com.eltevo.saaswebview.dataInfo.service.SystemInfoBean;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.tencent.smtt.sdk.WebStorage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemService extends Service {
    /**
     * Shared application singleton whose login flag, storage and caches the account methods
     * change.
     */
    public final AppContext app = AppContext.getInstance();

    public ServiceResult signOn(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);;
            // "account" is required here: if it is missing, getString throws, and the catch skips
            // every later step, including setLogin(true), while Empty() is still returned.
            String account = jsonObject.getString("account");
            ContextUtils.getSharePreferenceUtils().saveUserName(account);
            ContextUtils.getSharePreferenceUtils().saveLoginedTime();
            // isNull is true for both an absent key and JSON null, so "data" is optional.
            if(!jsonObject.isNull("data")){
                String userData = jsonObject.getString("data");
                Log.i("devTest", "携带之前的数据");
                ContextUtils.getSharePreferenceUtils().saveUserData(userData);
            }
            app.setLogin(true);
            // Sign-on also unbinds push and zeroes the app badge.
            PushChooseManager.getInstance().unbindPush();
            BadgeUtils.setNumber(getContext(), 0);
            Log.i("devTest", "sign on  systemservice ");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        return Empty();
    }


    /**
     * 退出
     */

    public void signOut(String param) {
        Log.i("LoginTest", "signOut: " + param);

        try {
            PushChooseManager.getInstance().unbindPush();

            // A null or empty parameter is parsed as "{}", so no options apply and no user data is
            // cleared.
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(param) ? "{}" : param);

            if(!jsonObject.isNull("isClearData")){
                boolean isClearData = jsonObject.getBoolean("isClearData");
                // Only an explicit true clears the user directory; a missing key or false keeps
                // it.
                if(isClearData){
                    app.clearUserDir();
                }
            }
            BadgeUtils.setNumber(getContext(), 0);

            Log.i("LoginTest", "signOut over ");

            // The action name is built from the app name, so an app named "Foo" broadcasts
            // "Foo.FORCE_OFFLINE".
            Intent intentforce =new Intent(AppUtils.getAppName()+".FORCE_OFFLINE");
            getContext().sendBroadcast(intentforce);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Unlike signOn, every field is optional: each of keepStateData, account and data is saved
     * only when present and non-null. Login time, the first-login flag and the login state are set
     * even for "{}". Malformed JSON skips all of these steps.
     */
    public ServiceResult login(String param) {
        Log.i("LoginTest", "loginIn: " + param);

        try {
            JSONObject jsonObject = new JSONObject(param);
            if(!jsonObject.isNull("keepStateData")){
                String keepLoginData = jsonObject.getString("keepStateData");
                Log.i("LoginTest", "loginkeep的数据");
                ContextUtils.getSharePreferenceUtils().saveKeepLoginData(keepLoginData);
            }

            if (!jsonObject.isNull("account")) {
                String account = jsonObject.getString("account");
                ContextUtils.getSharePreferenceUtils().saveUserName(account);
            }

            if (!jsonObject.isNull("data")) {
                String userData = jsonObject.getString("data");
                ContextUtils.getSharePreferenceUtils().saveUserData(userData);
            }
            ContextUtils.getSharePreferenceUtils().saveLoginedTime();

            ContextUtils.getSharePreferenceUtils().isFirstLogin(false);
            //登陆，设置状态
            app.setLogin(true);

        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        return Empty();
    }


    /**
     * Teardown order is: optionally clear the user directory, drop the login flag, clear lock
     * preferences, clear storage except config, clear the cache, remove keep-login data, delete
     * web storage, broadcast force-offline, unbind push, and zero the badge. A non-boolean
     * "isClearData" makes getBoolean throw and skips the whole sequence.
     */
    public ServiceResult logout(String param) {
        Log.i("LoginTest", "logout: " + param);


        try {
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(param) ? "{}" : param);

            if(!jsonObject.isNull("isClearData")){
                boolean isClearData = jsonObject.getBoolean("isClearData");
                if(isClearData){
                    app.clearUserDir();
                }
            }
            app.setLogin(false);
            SaasLockManager.getInstance().cleanAllLockSP();
            app.getStorage().removeSpExpectConfig();
            app.clearCache();
            app.getStorage().clearKeepLoginData();
            WebStorage.getInstance().deleteAllData();

            Intent intentforce =new Intent(AppUtils.getAppName()+".FORCE_OFFLINE");
            getContext().sendBroadcast(intentforce);

            PushChooseManager.getInstance().unbindPush();
            BadgeUtils.setNumber(getContext(), 0);

            Log.i("loginTest", "logout over ");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }


        return Empty();
    }
    /**
     * 设置或者取消设置启动锁事件
     */
    private NineLockItem info;
    /**
     * Sends a lock-choice object back to the page as an asynchronous result tied to the current
     * call's callback ID.
     */
    private void asyncSendLock(NineLockIsChoose choose) {
        AsyncServiceResult asyncServiceResult = new AsyncServiceResult();
        asyncServiceResult.setCallbackID(getCallbackId());
        asyncServiceResult.setContext(getContext());
        asyncServiceResult.setWebView(getWebView());
        asyncServiceResult.setData(choose);
        asyncServiceResult.execute();
    }

    public ServiceResult enabledStartupLock(String param) {

        return End();
    }

    public ServiceResult getStartuplock(String param) {

        return Content(new Object());
    }



    /**
     * 获取当前用户信息
     *
     * @return 用户信息
     */
    public ServiceResult getUser(String param) {
        Log.i("devTest", "getUser: 得到用户信息"+param);
        // The user info is built from the stored user name alone, and its data is always set to an
        // empty string; the parameter is only logged.
        String name = ContextUtils.getSharePreferenceUtils().getUsername();
        UserInfo userInfo = new UserInfo();
        userInfo.setAccount(name);
        userInfo.setData("");
        Log.i("devTest", "getUser: "+ name + "   ");
        return Content(userInfo);
    }
    /**
     * 打开网页
     */

    public void openUrl(String url) {
        // openurl stays null when the key is missing or the JSON is malformed.
        String openurl = null;
        Log.i("devTest", "openUrl: "+url);
        try {
            JSONObject jsonObject = new JSONObject(url);

            if (!jsonObject.isNull("url")) {
                openurl = jsonObject.getString("url");
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        Uri uri = Uri.parse(openurl); //指定网址
        Intent intent = new Intent(Intent.ACTION_VIEW, uri); //指定Action
        // The BROWSABLE category plus a cleared component and selector leave resolution to the
        // system, which picks an app that can show the URL in a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        getContext().startActivity(intent); //执行意图

    }


    public void quit(String param){
        Log.i("devTest", "quit: "+param);
        // The context must be a WebviewInfoActivity, which moves its task back, or a BaseActivity,
        // whose background-app listener is told to quit; any other context fails the cast.
        if(getContext() instanceof WebviewInfoActivity){
            ((WebviewInfoActivity)getContext()).moveTaskToSaasBack(true);
        }else {
            Log.i("devTest", "quit: 自己调用");
            ((BaseActivity)getContext()).getBackGroundAppListener.isQuit();
        }

    }

    public void toast(String param){
       try {
           JSONObject jsonObject = new JSONObject(param);
           String text = null;
           int displayTime = 0;
           if(!jsonObject.isNull("text")){
               text = jsonObject.getString("text");
           }

           if(!jsonObject.isNull("displayTime"))
               displayTime =  jsonObject.getInt("displayTime");
           // Only durations above 2000 give a long toast: 3000 shows long, while 2000 or the
           // default 0 shows short.
           if(displayTime>2000)
               ToastUtils.showLong(text);
           else
               ToastUtils.showShort(text);

       }catch (JSONException  exception){
           exception.printStackTrace();
       }
    }

    //拨打电话
    public void makePhoneCall(String param){
        Log.i("devTest", "makePhoneCall: "+param);
        try {
            JSONObject jsonObject = new JSONObject(param);
            String phoneNumber = null;
            if(!jsonObject.isNull("phoneNumber")){
                phoneNumber = jsonObject.getString("phoneNumber");
            }

            // A missing or empty number does nothing; otherwise ACTION_DIAL opens the dial pad
            // with "tel:" plus the number filled in, for example "tel:123", without placing the
            // call.
            if(!TextUtils.isEmpty(phoneNumber)){
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);//调取系统的拨号盘
                Uri data = Uri.parse("tel:" + phoneNumber);
                Log.i("devTest", "makePhoneCall: "+phoneNumber);
                dialIntent.setData(data);
                getContext().startActivity(dialIntent);
            }

        }catch (JSONException exception){
            exception.printStackTrace();
        }
    }


    public ServiceResult getSystemInfo(String param){
        SystemInfoBean bean = new SystemInfoBean();
        // The context must be a WebActivity. The method returns End() at once, and the actual
        // reply is sent later from the permission callback.
        PermissionX.init((WebActivity)this.getContext()).permissions(Manifest.permission.READ_PHONE_STATE)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // If permission is denied, a toast is shown and the bean is still sent,
                        // with none of its fields set.
                        if(allGranted)
                        {
                            Log.i("devTest", "getSystemInfo: "+param);
                            bean.setDisplayName(AppUtils.getAppName());
                            bean.setSysVersion(Build.VERSION.RELEASE);
                            bean.setVersion(AppUtils.getAppVersionName());
                            String code = AppUtils.getAppVersionCode()+"";
                            bean.setBundleVersoin(code);
                        }else{
                            ToastUtils.showShort("为了安全需要获取个人设备信息");
                        }
                        // The reply goes out in both branches and uses the callback ID, web view
                        // and context current when the callback runs.
                        AsyncServiceResult result = new AsyncServiceResult();
                        result.setCallbackID(getCallbackId());
                        result.setWebView(getWebView());
                        result.setContext(getContext());
                        result.setData(bean);
                        result.execute();
                    }
                });
        return End();
    }


    public ServiceResult setBadge(String param){
        Log.i("devTest", "setBadge: "+param);
        // A missing "number" leaves 0, which clears the badge; malformed JSON skips setNumber and
        // leaves the badge unchanged.
        int number = 0;

        try {
            JSONObject jsonObject = new JSONObject(param);
            if(!jsonObject.isNull("number")){
                number = jsonObject.getInt("number");
            }
            BadgeUtils.setNumber(getContext(), number);
        }catch (Exception e){
            e.printStackTrace();
        }


        return End();
    }
}
