/*
 * Process-wide singleton for app state, reached through getInstance. init must run before methods
 * that read context, such as clearUserDir and addPush. Configuration comes from the ConfigBean
 * held by DataManager, and stored settings come from SaasStorage. The remaining fields are
 * in-memory flags and strings with plain accessors, so they reset when the process restarts.
 * Sign-in and sign-out listeners are kept in a copy-on-write list that signOut walks.
 */
package com.eltevo.saaswebview;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.text.TextUtils;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.FileUtils;
import com.eltevo.beyondbitpush.RomUtils;
import com.eltevo.beyondbitpush.data.PushInfo;
import com.eltevo.files.FileContext;
import com.eltevo.plugins.service.LocationService;
import com.eltevo.saaswebview.http.obj.ConfigBean;
import com.eltevo.saaswebview.storage.CatchManager;
import com.eltevo.saaswebview.storage.DataManager;
import com.eltevo.saaswebview.storage.SaasStorage;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.eltevo.saaswebview.utils.SaasCookieManager;
import com.heytap.msp.push.HeytapPushManager;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用全局状态：配置地址、登录状态、页面设置
 */
public class AppContext {
    /**
     * volatile so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AppContext instance;

    private Context context;
    private String appName;
    private boolean mainOpened;
    private boolean login;
    private boolean useNormalLogin;
    private boolean useWebviewHistory;
    private boolean disabledWebviewGoBack;
    /**
     * Holds -1 until setOrientationSet is called.
     */
    private int orientationSet = -1;
    private boolean initPush;
    private boolean debug;
    private String multipleConfigAddress;
    private boolean useMainTabWithHomePage;
    private boolean remindUpdate;
    private String remindUpdateUrl;
    private String remindUpdateTitle;
    private String remindUpdateContent;
    private int screenWidth;
    private String screenScaleString;
    private boolean requestOtherPic;
    /**
     * Copy-on-write, so a listener may add or remove itself while signOut is iterating.
     */
    private final List<UfficeListener> ufficeListeners = new CopyOnWriteArrayList<>();

    /**
     * 登录、退出登录的监听
     */
    public interface UfficeListener {
        void onSignIn();

        void onSignOut();
    }

    /**
     * Assigned in init; null before init runs.
     */
    public LocationService locationService;

    public static AppContext getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    /**
     * 7.0 以上允许 file:// 地址分享给其他应用
     */
    public void solveFileUrlProblemByN() {
        // An empty VmPolicy replaces the current VM policy, which drops the file URI exposure
        // check that StrictMode applies on Android 7.0 and later.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public void init(Context context) {
        // Keeps the application context, so storing it in this long-lived singleton does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
        // The package name serves both as the user folder name and as the app name passed to push
        // registration.
        this.appName = this.context.getPackageName();
        locationService = new LocationService(this.context);
        // This cast throws ClassCastException if the application context is not an Application.
        FileContext.init((Application) this.context, false);
        // The files module gets two colours and the root <external files dir>/<appName>, which is
        // the same folder clearUserDir empties.
        com.eltevo.saasfiles.context.FileContext.getInstance().init(this.context, "#3492E9", "#FFFFFF",
                new File(this.context.getExternalFilesDir(null), appName).getPath());
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * 设置页面保存的 main.json 地址，未设置时为空
     */
    public String getConfigUrl() {
        // The stored string "none" marks an unset address and maps to null; any other value,
        // including null, passes through unchanged.
        String url = getStorage().getSettingMainUrl();
        return "none".equals(url) ? null : url;
    }

    public SaasStorage getStorage() {
        // Fetched anew on each call rather than cached in this object.
        return ContextUtils.getSharePreferenceUtils();
    }

    public boolean isMainOpened() {
        return mainOpened;
    }

    public void setMainOpened(boolean mainOpened) {
        this.mainOpened = mainOpened;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isUseNormalLogin() {
        return useNormalLogin;
    }

    public boolean isUseWebviewHistory() {
        return useWebviewHistory;
    }

    public void setUseWebviewHistory(boolean useWebviewHistory) {
        this.useWebviewHistory = useWebviewHistory;
    }

    public void setDisabledWebviewGoBack(boolean disabledWebviewGoBack) {
        this.disabledWebviewGoBack = disabledWebviewGoBack;
    }

    public int getOrientationSet() {
        return orientationSet;
    }

    public void setOrientationSet(int orientationSet) {
        this.orientationSet = orientationSet;
    }

    public boolean isInitPush() {
        return initPush;
    }

    public void setInitPush(boolean initPush) {
        this.initPush = initPush;
    }

    /**
     * 配置中的登录地址
     */
    public String getLoginUrl() {
        // Requires a loaded config with a login section, because both getters are dereferenced
        // directly.
        return getConfig().getLogin().getUrl();
    }

    /**
     * 清除网页缓存与 cookie
     */
    public void clearCache() {
        // Removes cookies first, then the app's internal cache directory.
        SaasCookieManager.removeCookie();
        CleanUtils.cleanInternalCache();
    }

    /**
     * 清除用户下载的文件
     */
    public void clearUserDir() {
        // Deletes everything inside <external files dir>/<appName> but keeps the folder itself.
        FileUtils.deleteAllInDir(new File(context.getExternalFilesDir(null), appName));
    }

    /**
     * 注册第三方推送（清单 need_push 且配置开启推送时）
     */
    public void addPush() {
        try {
            // Any exception from here on, such as a missing config or absent meta-data, is caught
            // at the end of the method.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Continues only if the manifest flag need_push is true and the config enables push; a
            // missing flag reads as false.
            if (!appInfo.metaData.getBoolean("need_push")
                    || !DataManager.Companion.getInstance().getConfigBean().getPush().isEnabled()) {
                return;
            }
            String appId = "";
            // The push config is a semicolon-separated list, and the last item starting with
            // appid= supplies appId; for example, "appid=123;key=x" gives "123".
            for (String item : DataManager.Companion.getInstance().getConfigBean().getPush().getConfig().split(";")) {
                if (item.startsWith("appid=")) {
                    appId = item.substring("appid=".length());
                }
            }
            // vivo and OPPO phones use their own push; MiPush elsewhere. Each token goes on as a PushInfo.
            if (RomUtils.isVivo()) {
                // initialize must run before turnOnPush.
                PushClient.getInstance(context).initialize();
                PushClient.getInstance(context).turnOnPush(state -> {
                    // Only state 0 leads to a post, and the post is sticky, so a subscriber that
                    // registers later still receives the latest id.
                    if (state == 0) {
                        EventBus.getDefault().postSticky(new PushInfo(PushClient.getInstance(context).getRegId(), 2));
                    }
                });
            } else if (RomUtils.isOppo()) {
                HeytapPushManager.init(context, false);
                HeytapPushManager.register(context, appId, appName, (code, registerId) -> {
                    // Only code 0 posts the register id, again as a sticky event.
                    if (code == 0) {
                        EventBus.getDefault().postSticky(new PushInfo(registerId, 3));
                    }
                });
            } else if (!TextUtils.isEmpty(appId)) {
                // The fallback registers only when an appId item was found; otherwise no
                // registration happens.
                MiPushClient.registerPush(context, appId, appName);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the app keeps running with push unregistered.
            e.printStackTrace();
        }
    }

    /**
     * 当前配置
     */
    public ConfigBean getConfig() {
        // Not cached, so every call sees the config DataManager currently holds.
        return DataManager.Companion.getInstance().getConfigBean();
    }

    /**
     * 配置中的服务根地址
     */
    public String getBaseUrl() {
        ConfigBean config = getConfig();
        // Returns null when no config is loaded, instead of throwing.
        return config == null ? null : config.getBaseURI();
    }

    public void initUrls(ConfigBean config) {
        CatchManager.getInstance().initUrls(config);
    }

    /**
     * 多套配置的地址，未设置时为空，只用单套配置
     */
    public String getMultipleConfigAddress() {
        return multipleConfigAddress;
    }

    public boolean getUseMultipleConfig() {
        // An empty string still counts as set; only null means single-config mode.
        return multipleConfigAddress != null;
    }

    /**
     * 回首页时是否打开底部标签页（MainTabActivity），默认走 <pkg>.homePage
     */
    public boolean isUseMainTabWithHomePage() {
        return useMainTabWithHomePage;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void removeCookie() {
        SaasCookieManager.removeCookie();
    }

    /**
     * 退出登录：清除登录状态并通知监听
     */
    public void signOut() {
        // Clears the in-memory flag and the stored keep-login data before notifying, so listeners
        // already see the signed-out state.
        setLogin(false);
        getStorage().clearKeepLoginData();
        for (UfficeListener listener : ufficeListeners) {
            listener.onSignOut();
        }
    }

    public List<UfficeListener> getUfficeListeners() {
        // Returns the live list, so callers' changes affect who signOut notifies.
        return ufficeListeners;
    }

    public void addUfficeLoginListener(UfficeListener listener) {
        // Adding the same listener twice makes it get each event twice.
        ufficeListeners.add(listener);
    }

    public void removeUfficeLoginListener(UfficeListener listener) {
        ufficeListeners.remove(listener);
    }

    public boolean isRemindUpdata() {
        return remindUpdate;
    }

    public void setRemindUpdate(boolean remindUpdate) {
        this.remindUpdate = remindUpdate;
    }

    public String getRemindUpdateUrl() {
        return remindUpdateUrl;
    }

    public void setRemindUpdateUrl(String remindUpdateUrl) {
        this.remindUpdateUrl = remindUpdateUrl;
    }

    public String getRemindUpdateTitle() {
        return remindUpdateTitle;
    }

    public void setRemindUpdateTitle(String remindUpdateTitle) {
        this.remindUpdateTitle = remindUpdateTitle;
    }

    public String getRemindUpdateContent() {
        return remindUpdateContent;
    }

    public void setRemindUpdateContent(String remindUpdateContent) {
        this.remindUpdateContent = remindUpdateContent;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getScreenScaleString() {
        return screenScaleString;
    }

    public void setScreenScaleString(String screenScaleString) {
        this.screenScaleString = screenScaleString;
    }

    public boolean isRequestOtherPic() {
        return requestOtherPic;
    }

    public void setRequestOtherPic(boolean requestOtherPic) {
        this.requestOtherPic = requestOtherPic;
    }
}
