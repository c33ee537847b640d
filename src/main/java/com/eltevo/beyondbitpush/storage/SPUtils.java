/*
 * Persists push setup in the private preferences file My_PUSH_DATA: init status, brand, token id,
 * the register, bind and unbind URLs, and the app id. Each init method writes synchronously with
 * commit(), so the value is on disk before it returns. Each getter reads the value back, with a
 * default of false, 0 or an empty string when nothing was saved.
 */
package com.eltevo.beyondbitpush.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private SharedPreferences sp;
    public final static String My_PUSH_SP = "My_PUSH_DATA";

    /**
     * The file is opened once, and every accessor shares it.
     */
    public SPUtils(Context context) {
        sp = context.getSharedPreferences(My_PUSH_SP, Context.MODE_PRIVATE);
    }

    public void initPushStatus(boolean isSuccess) {
        sp.edit().putBoolean("isInitSuccess", isSuccess).commit();
    }

    public boolean getInitPushStatus() {
        return sp.getBoolean("isInitSuccess", false);
    }

    // 初始化推送品牌
    public void initRegisterBrand(int brand) {
        sp.edit().putInt("brand", brand).commit();
    }

    public int getInitRegisterBrand() {
        return sp.getInt("brand", 0);
    }

    //初始化tokenId
    public void initTokenId(String tokenId) {
        sp.edit().putString("tokenId", tokenId).commit();
    }

    public String getInitTokenId() {
        return sp.getString("tokenId", "");
    }

    //初始化注册地址
    public void initRegister(String url) {
        // The URL is stored under the key DeregisterUesrUrl; any other reader must use that exact
        // spelling.
        sp.edit().putString("DeregisterUesrUrl", url).commit();
    }

    public String getInitRegister() {
        return sp.getString("DeregisterUesrUrl", "");
    }

    //初始化绑定地址
    public void initBind(String bind) {
        sp.edit().putString("deviceBind", bind).commit();
    }

    public String getInitBind() {
        return sp.getString("deviceBind", "");
    }


    //初始化解绑地址
    public void initUnbind(String unbind) {
        sp.edit().putString("deviceUnbind", unbind).commit();
    }

    public String getInitUnbind() {
        return sp.getString("deviceUnbind", "");
    }

    //初始化appid
    public void initAppId(String appid) {
        sp.edit().putString("appid", appid).commit();
    }

    public String getInitAppId() {
        return sp.getString("appid", "");
    }
}
