/*
 * Multiplies dp by the screen density without rounding: 10 dp at density 3.0 gives 30.0 px.
 */
package com.eltevo.saasfiles.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class UtilDimen {
    public static float dp2px(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
