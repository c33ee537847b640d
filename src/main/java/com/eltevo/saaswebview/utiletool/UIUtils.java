/*
 * Reads the current display metrics to give screen size in pixels, a dip-to-pixel conversion and
 * height-to-width ratios; the sizes follow the current orientation, so the ratios fall below 1 in
 * landscape.
 */
package com.eltevo.saaswebview.utiletool;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 *================================================
 * UI相关工具类
 *
 *================================================
 */
public class UIUtils {

    private final static String TAG = "UIUtils";

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * 获得屏幕高
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * dip 转换成   px
     */
    public static int dip2px(Context context, int dip) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to nearest: density 2.75 and 10 dip give 27.5 +
        // 0.5 = 28.
        int px = (int) (dm.density * dip + 0.5f);
        return px;
    }

    /**
     * 屏幕比例
     */
    public static double getScreenScale(Context context) {
        return (double) getScreenHeight(context) / (double) getScreenWidth(context);
    }

    /**
     * 判断是否为全面屏
     */
    public static boolean isFullScreen(Context context) {
        Resources res = context.getResources();
        double screenScale = (double) res.getDisplayMetrics().heightPixels / res.getDisplayMetrics().widthPixels;
        Log.i(TAG, "isFullScreen: " + screenScale);
        // 1920 by 1080 gives about 1.778 and counts as full screen; 1280 by 800 gives 1.6 and does
        // not.
        return screenScale > 1.77;
    }
}
