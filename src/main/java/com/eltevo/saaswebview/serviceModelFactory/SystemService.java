/*
 * Native handlers that web pages call with a JSON string argument: sign-in and sign-out, user and
 * system information, opening a URL, dialing, toasts and leaving the app. The sign-in paths write
 * account, user data and login time to shared preferences, set the app login flag, then call
 * onSignIn on every registered listener. Logout wipes lock settings, preferences, cookies, caches
 * and web storage before calling onSignOut. Methods returning ServiceResult answer through Empty,
 * Content or End from the base Service; the void ones act only by side effect. JSON errors are
 * printed and swallowed, so steps already done before the failing read stay in effect.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.eltevo.lock.SaasLockManager;
import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.activity.MainTabActivity;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.component.PushChooseManager;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.dataInfo.NineLockIsChoose;
import com.eltevo.saaswebview.dataInfo.NineLockItem;
import com.eltevo.saaswebview.dataInfo.UserInfo;
import com.eltevo.saaswebview.dataInfo.service.SystemInfoBean;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.eltevo.saaswebview.utiletool.SystemUtils;
import com.eltevo.saaswebview.utiletool.viewUtils.ToastUtil;
import com.tencent.smtt.sdk.WebStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemService extends Service {


    /**
     * Shared application singleton; its login flag and listener list are what the sign-in and
     * sign-out handlers change.
     */
    public final AppContext app = AppContext.getInstance();
    /**
     * Holds the NineLockItem last built by getStartuplock; each call replaces it.
     */
    private NineLockItem info;

    public SystemService() {
    }

    /**
     * "account" is required: if it is absent, getString throws before anything is saved or any
     * listener runs, yet Empty is still returned. "data" is optional.
     */
    public ServiceResult signOn(String args) {
        try {
            JSONObject obj = new JSONObject(args);
            String account = obj.getString("account");
            ContextUtils.getSharePreferenceUtils().saveUserName(account);
            ContextUtils.getSharePreferenceUtils().saveLoginedTime();
            // isNull is true for both a missing key and a JSON null, so either case keeps whatever
            // user data was stored before.
            if (!obj.isNull("data")) {
                String data = obj.getString("data");
                Log.i("jerryTest", "携带之前的数据: "+data);
                ContextUtils.getSharePreferenceUtils().saveUserData(data);
            }

            // The flag is set before the loop so onSignIn listeners already see the logged-in
            // state.
            app.setLogin(true);

            for (final AppContext.UfficeListener listener : app.getUfficeListeners()) {
                listener.onSignIn();
            }
            Log.i("jerryTest", "sign on  systemservice ");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Empty();
    }

    /**
     * Push is unbound before the JSON is parsed, so even an unparsable argument still unbinds; the
     * broad catch also hides failures from clearUserDir or signOut.
     */
    public void signOut(String input) {
        Log.i("LoginTest", "signOut: "+input);
        try {
            PushChooseManager.getInstance().unbindPush();
            JSONObject obj = new JSONObject(input);
            if (!obj.isNull("isClearData")) {
                boolean isClear = obj.getBoolean("isClearData");
                if (isClear) {
                    app.clearUserDir();
                }
            }
            app.signOut();
            Log.i("teamTest", "signOut over ");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike signOn, every key is optional, so "{}" still marks the user logged in; it also stores
     * keepStateData and passes false to isFirstLogin.
     */
    public ServiceResult login(String args) {
        Log.i("LoginTest", "loginIn: "+args);
        try {
            JSONObject json = new JSONObject(args);
            if (!json.isNull("keepStateData")){
                String keepStateData = json.getString("keepStateData");
                Log.i("LoginTest", "loginkeep的数据: "+keepStateData);
                ContextUtils.getSharePreferenceUtils().saveKeepLoginData(keepStateData);
            }
            if (!json.isNull("account")) {
                String account = json.getString("account");
                ContextUtils.getSharePreferenceUtils().saveUserName(account);
            }
            if (!json.isNull("data")) {
                String data = json.getString("data");
                ContextUtils.getSharePreferenceUtils().saveUserData(data);
            }
            //保存当前登录时间
            ContextUtils.getSharePreferenceUtils().saveLoginedTime();
            ContextUtils.getSharePreferenceUtils().isFirstLogin(false);
            app.setLogin(true);
            for (final AppContext.UfficeListener listener : app.getUfficeListeners()) {
                listener.onSignIn();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Empty();
    }

    public ServiceResult logout(String args) {
        Log.i("LoginTest", "logout: "+args);
        try {
            // TextUtils.isEmpty is true for null and "", so logout(null) parses "{}" and runs the
            // full logout without clearing the user directory.
            JSONObject json = new JSONObject(TextUtils.isEmpty(args) ? "{}" : args);
            if (!json.isNull("isClearData")) {
                boolean isClear = json.getBoolean("isClearData");
                if (isClear)
                    app.clearUserDir();
            }
            // Order: login flag off, lock settings, other preferences, cookies, cache, keep-login
            // data, then the imported WebStorage's deleteAllData, so the web content loses its
            // stored data too.
            app.setLogin(false);
            SaasLockManager.getInstance().cleanAllLockSP();
            app.getStorage().removeSpExpectConfig();
            app.removeCookie();
            app.clearCache();
            app.getStorage().clearKeepLoginData();
            WebStorage.getInstance().deleteAllData();
            // Listeners run only after all stored state has been cleared.
            for (final AppContext.UfficeListener listener : app.getUfficeListeners()) {
                listener.onSignOut();
            }

            PushChooseManager.getInstance().unbindPush();  //退出登录时注销离线推送
            Log.i("loginTest", "logout over ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Empty();
    }

    // 异步回传锁的选择结果
    private void asyncSendLock(NineLockIsChoose info) {
        // The result is bound to the current call's callback id, context and web view, so execute
        // delivers it to the page that made this call.
        AsyncServiceResult result = new AsyncServiceResult();
        result.setCallbackID(this.getCallbackId());
        result.setContext(this.getContext());
        result.setWebView(this.getWebView());
        result.setData(info);
        result.execute();
    }

    public ServiceResult enabledStartupLock(String args) {
        // Returns End without reading args.
        return End();
    }

    public ServiceResult getStartuplock(String args) {

        // A new NineLockItem is built on every call, kept in the field and returned as content.
        info = new NineLockItem();
        return Content(info);
    }

    public ServiceResult getUser(String type) {
        // The argument is only logged; the account comes from preferences and data is always the
        // empty string.
        Log.i("jerryTest", "getUser: 得到用户信息"+type);
        String username = ContextUtils.getSharePreferenceUtils().getUsername();
        UserInfo userInfo = new UserInfo();
        userInfo.setAccount(username);
        userInfo.setData("");
        Log.i("jerryTest", "getUser: "+username+"   ");
        return Content(userInfo);
    }

    /**
     * 根据传输的url打开具体的网页
     *
     * @param args
     */
    public void openUrl(String args) {
        Log.i("jerryTest", "openUrl: " + args);
        String url = null;
        try {
            JSONObject obj = new JSONObject(args);
            if (!obj.isNull("url")) {
                url = obj.getString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setComponent(null) and setSelector(null) clear any explicit target, so the activity is
        // chosen only from the VIEW action, the URI and the BROWSABLE category.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        this.getContext().startActivity(intent);
    }

    public void quit(String args) {
        Log.i("jerryTest", "quit: " + args);
        // MainTabActivity and WebviewInfoActivity move the task back with true; any other context
        // is treated as a BaseActivity and its background-app listener's isQuit is called.
        if (this.getContext() instanceof MainTabActivity) {
            ((MainTabActivity) this.getContext()).moveTaskToSaasBack(true);
        } else if (this.getContext() instanceof WebviewInfoActivity) {
            ((WebviewInfoActivity) this.getContext()).moveTaskToSaasBack(true);
        } else {
            Log.i("jerryTest", "quit: 自己调用");
            ((BaseActivity) this.getContext()).getBackGroundAppListener.isQuit();
        }
    }

    public void toast(String toast) {
        try {
            JSONObject obj = new JSONObject(toast);
            String text = null;
            // Missing "text" stays null and missing "displayTime" stays 0; both are passed as is
            // to ToastUtil.Indefinite, which returns the toast that is then shown.
            int time = 0;
            if (!obj.isNull("text")) {
                text = obj.getString("text");
            }
            if (!obj.isNull("displayTime")) {
                time = obj.getInt("displayTime");
            }
            ToastUtil toastUtil = new ToastUtil().Indefinite(this.getContext(), text, time);
            toastUtil.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void makePhoneCall(String args) {
        Log.i("jerryTest", "makePhoneCall: " + args);
        try {
            JSONObject obj = new JSONObject(args);
            String phoneNumber = null;
            if (!obj.isNull("phoneNumber")) {
                phoneNumber = obj.getString("phoneNumber");
            }
            // A missing or empty number does nothing; for example {"phoneNumber":"123456"} opens
            // the dialer prefilled with tel:123456 and does not place the call.
            if (!TextUtils.isEmpty(phoneNumber)) {
                Intent intent = new Intent(Intent.ACTION_DIAL); // ACTION_CALL 直接拨打电话, ACTION_DIAL 拨号页面, 已输入号码
                Uri data = Uri.parse("tel:" + phoneNumber);
                Log.i("jerryTest", "makePhoneCall: " + phoneNumber);
                intent.setData(data);

                this.getContext().startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回系统参数信息
     *
     * @param args
     * @return
     */
    public ServiceResult getSystemInfo(String args) {
        // args is only logged; the bean combines the app display name, the Android release string,
        // and the local version name and version code, each turned into a string by concatenation
        // with "".
        Log.i("jerryTest", "getSystemInfo: " + args);
        SystemInfoBean obj = new SystemInfoBean();
        obj.setDisplayName(SystemUtils.getAppDisplayName(this.getContext()));
        obj.setSysVersion(Build.VERSION.RELEASE);
        obj.setVersion("" + SystemUtils.getLocalVersionName(this.getContext()));
        obj.setBundleVersoin("" + SystemUtils.getLocalVersion(this.getContext()));

        return Content(obj);
    }
}
