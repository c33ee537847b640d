/*
 * Clears every cookie in the com.tencent.smtt WebView cookie store, then flushes that store and
 * the platform android.webkit one.
 */
package com.eltevo.saaswebview.utils;

import android.util.Log;

import com.tencent.smtt.sdk.ValueCallback;

public class SaasCookieManager {

    public static void removeCookie(){
        Log.i("OkHttp_Cookies", "removeCookie!");
        // Removal reports its result asynchronously to the callback, which only logs it; the flush
        // calls below run straight away and do not wait for it.
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                Log.i("OkHttp_Cookies", "onReceiveValue: 删除 "+aBoolean);
            }
        });
        com.tencent.smtt.sdk.CookieManager.getInstance().flush();
        android.webkit.CookieManager.getInstance().flush();
    }
}
