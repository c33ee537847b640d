/*
 * Registers this device with a push server and binds or unbinds the logged-in user to it.
 * registerPush parses a "key=value;key=value" config string into register, bind and unbind URLs
 * plus an app id, stores them and the device token through SPUtils, then posts a DeviceInfo.
 * bindPush and unbindPush later send a BindInfo built from the stored token and app id, taking the
 * URL from the SPUtils copy when the in-memory field is empty. Each public entry point first asks
 * isNeedPush, and all three share the singleton's fields and AppContext's initPush flag, which
 * bindPush uses to avoid binding twice.
 */
package com.eltevo.saaswebview.component;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltevo.beyondbitpush.RomUtils;
import com.eltevo.beyondbitpush.data.BindInfo;
import com.eltevo.beyondbitpush.data.DeviceInfo;
import com.eltevo.beyondbitpush.http.HttpLogger;
import com.eltevo.beyondbitpush.http.PushService;
import com.eltevo.beyondbitpush.storage.SPUtils;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.storage.DataManager;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PushChooseManager {


    private static final String TAG = "PushChooseManager";
    /**
     * Base URL given to Retrofit.Builder; each PushService call is also handed its own url string
     * taken from the parsed config.
     */
    private static final String PUSH_BASE_URL = "http://push.example/";
    private static PushChooseManager pushChooseManager;

    /**
     * Filled by registerPush from the "appid" entry and not cleared by resetUrl, so it keeps an
     * earlier value when a new config string lacks that key.
     */
    private String appId = "";
    private String registerUrl = "";
    private String bindUrl = "";
    private String unbindUrl = "";
    /**
     * Shared Retrofit service: register replaces it on every call, while bindDevice and
     * unBindDevice create it only when it is still null.
     */
    private PushService pushService;

    private String DeregisterUesrUrl = "";

    private PushChooseManager() {
        Log.i(TAG, "doLogic:添加推送中 ");
    }

    /**
     * 单例模式 获取推送实体变量
     *
     * @return PushChooseManager
     */
    public static PushChooseManager getInstance() {
        // The first null check skips the lock once the instance exists; the second, inside the
        // lock, keeps two threads that both saw null from creating two instances.
        if (pushChooseManager == null) {
            synchronized (PushChooseManager.class) {
                if (pushChooseManager == null) {
                    pushChooseManager = new PushChooseManager();
                }
            }
        }
        return pushChooseManager;
    }


    /**
     * 注册初始化
     *
     * @param initRetPushInfo 初始化返回的推送信息
     * @param registrationId  设备唯一表示
     */
    public void registerPush(String initRetPushInfo, String registrationId) {
        try {
            Log.i(TAG, "registerPush: " + initRetPushInfo);
            if (!isNeedPush()) {
                return;
            }

            // For example "RegisterUesrUrl=u1;deviceBind=u2;appid=a1" gives three entries; a null
            // string throws here and is caught below, so nothing is registered.
            String[] strBuf = initRetPushInfo.split(";");
            // Clears URLs left by an earlier call so a key missing from this string cannot reuse a
            // stale value.
            resetUrl();

            for (String buf : strBuf) {
                // The split is at every "=", so only the text between the first and second "=" is
                // kept; a known key with no "=" throws ArrayIndexOutOfBounds, which the outer
                // catch swallows and registration stops.
                String[] strBuf2 = buf.split("=");
                // Unknown keys are ignored; if a key appears twice the later entry wins, both in
                // the field and in the stored copy.
                switch (strBuf2[0]) {
                    case "RegisterUesrUrl":
                        registerUrl = strBuf2[1];
                        // 存储到缓存中
                        new SPUtils(ContextUtils.getContext()).initRegister(registerUrl);
                        break;
                    case "DeregisterUesrUrl":
                        DeregisterUesrUrl = strBuf2[1];
                        break;
                    case "deviceBind":
                        bindUrl = strBuf2[1];
                        // 存储到缓存中
                        new SPUtils(ContextUtils.getContext()).initBind(bindUrl);
                        break;
                    case "deviceUnbind":
                        unbindUrl = strBuf2[1];
                        // 存储到缓存中
                        new SPUtils(ContextUtils.getContext()).initUnbind(unbindUrl);
                        break;
                    case "appid":
                        appId = strBuf2[1];
                        // 存储到缓存中
                        new SPUtils(ContextUtils.getContext()).initAppId(appId);
                        break;
                    default:
                        break;
                }
            }

            // The first matching ROM check picks the brand, and "other" covers every ROM the five
            // checks miss.
            String brand = "";
            if (RomUtils.isMiui()) {
                brand = "mi";
            } else if (RomUtils.isEmui()) {
                brand = "huawei";
            } else if (RomUtils.isOppo()) {
                brand = "oppo";
            } else if (RomUtils.isVivo()) {
                brand = "vivo";
            } else if (RomUtils.isFlyme()) {
                brand = "flyme";
            } else {
                brand = "other";
            }

            // 存储到缓存中
            new SPUtils(ContextUtils.getContext()).initTokenId(registrationId);
            // The resolution is sent as height "x" width, e.g. "1920x1080"; if no RegisterUesrUrl
            // entry was present, registerUrl is still the empty string set by resetUrl.
            register(registerUrl, new DeviceInfo(registrationId, android.os.Build.MODEL,
                    android.os.Build.VERSION.RELEASE,
                    ScreenUtils.getScreenHeight() + "x" + ScreenUtils.getScreenWidth(), brand, appId, "android"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册该用户
     *
     */
    public  void bindPush() {
        Log.i(TAG, "push注册用户: ");
        try {

            if (!isNeedPush()) {
                Log.i(TAG, "当前不需要推送: ");
                return;
            }

            // initPush is set true by bindDevice's response handler, so a second bindPush after a
            // bind has answered sends nothing.
            if (AppContext.getInstance().isInitPush()) {
                return;
            }
            Log.i(TAG, "bind: " + bindUrl);
            // The username comes from ContextUtils' preference helper here, while unbindPush reads
            // it from AppContext's storage.
            String username = ContextUtils.getSharePreferenceUtils().getUsername();

            if (TextUtils.isEmpty(bindUrl)) {
                // Falls back to the URL registerPush stored via SPUtils when this instance has not
                // parsed a config string itself.
                bindUrl = new SPUtils(ContextUtils.getContext()).getInitBind();
            }
            bindDevice(bindUrl, new BindInfo(new SPUtils(ContextUtils.getContext()).getInitTokenId(), username, new SPUtils(ContextUtils.getContext()).getInitAppId(), "android"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出时，解绑该用户
     */
    public void unbindPush() {
        try {
            if (!isNeedPush()) {
                return;
            }
            // The flag is cleared before the request is sent, so a later bindPush is not skipped
            // even if this unbind never gets a response.
            AppContext.getInstance().setInitPush(false);
            Log.i(TAG, "unRegPush: " + unbindUrl);
            String username = AppContext.getInstance().getStorage().getUsername();
            if (TextUtils.isEmpty(unbindUrl)) {
                unbindUrl = new SPUtils(ContextUtils.getContext()).getInitUnbind();
            }
            unBindDevice(unbindUrl, new BindInfo(new SPUtils(ContextUtils.getContext()).getInitTokenId(), username, new SPUtils(ContextUtils.getContext()).getInitAppId(), "android"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置url
     */
    private void resetUrl() {
        registerUrl = "";
        DeregisterUesrUrl = "";
        bindUrl = "";
        unbindUrl = "";
    }


    private boolean isNeedPush() throws Exception {
        ApplicationInfo appInfo = ContextUtils.getContext().getPackageManager()
                .getApplicationInfo(ContextUtils.getContext().getPackageName(),
                        PackageManager.GET_META_DATA);
        Bundle bundle = appInfo.metaData;
        Log.i(TAG, "isNeedPush: " + bundle.getBoolean("need_push"));
        // Both the manifest meta-data "need_push" and the push setting in DataManager's config
        // must be true; a missing key reads as false, and a missing meta-data bundle throws, which
        // the callers catch.
        return (bundle.getBoolean("need_push") && DataManager.Companion.getInstance().getConfigBean().getPush().isEnabled());
    }

    /**
     * 注册设备
     * @param url 网址
     * @param deviceInfo 设备信息
     */
    public  void register(String url, DeviceInfo deviceInfo) {
        // Builds a fresh service each time and stores it in the shared field that bindDevice and
        // unBindDevice reuse.
        pushService = getRetrofit().create(PushService.class);
        pushService.register(url, deviceInfo).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG, "WebPushRegister_onResponse: " + response);
                // The body is read only for 2xx responses; string() consumes it, so it can be
                // logged just once.
                if (response.isSuccessful()) {
                    try {
                        Log.i(TAG, "WebPushRegister_onResponse: " + response.body().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures are ignored with no retry or log.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 对注册成功的设备进行绑定
     *
     * @param url      对应的用户url
     * @param bindInfo 绑定信息
     */
    public void bindDevice(String url, BindInfo bindInfo) {
        if (pushService == null) {
            pushService = getRetrofit().create(PushService.class);
        }
        pushService.bind(url, bindInfo).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG,"bindDevice_onResponse: "+response.body());
                // Retrofit calls onResponse for any HTTP status, so initPush becomes true whenever
                // the server answers, not only on 2xx.
                AppContext.getInstance().setInitPush(true);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 对注册成功的设备进行解绑
     *
     * @param url        对应的用户url
     * @param deviceInfo 设备信息
     */
    public void unBindDevice(String url, BindInfo deviceInfo) {
        if (pushService == null) {
            pushService = getRetrofit().create(PushService.class);
        }
        pushService.unbind(url, deviceInfo).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG, "unBindDevice_onResponse: " + response.body());
                // As in bindDevice, any server answer clears initPush; unbindPush has already
                // cleared it before sending.
                AppContext.getInstance().setInitPush(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call, with 15-second connect, read
     * and write timeouts; BODY-level logging passes full request and response bodies to
     * HttpLogger.
     */
    private Retrofit getRetrofit() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(httpLoggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(PUSH_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

}
