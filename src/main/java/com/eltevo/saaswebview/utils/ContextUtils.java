package com.eltevo.saaswebview.utils;

import android.app.Application;
import android.content.Context;

import com.eltevo.saaswebview.storage.SaasStorage;

/**
 * 全局 Context 与本地存储
 */
public class ContextUtils {
    private static Context context;

    /**
     * Kotlin 以属性方式读取：ContextUtils.sharePreferenceUtils
     */
    public static SaasStorage sharePreferenceUtils;

    public static void init(Application application) {
        context = application.getApplicationContext();
        sharePreferenceUtils = new SaasStorage();
    }

    public static Context getContext() {
        return context;
    }

    public static SaasStorage getSharePreferenceUtils() {
        return sharePreferenceUtils;
    }
}
