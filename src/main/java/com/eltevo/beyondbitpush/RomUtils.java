/*
 * Device ROM checks for the rest of the app; each method forwards to the matching vendor check of
 * the utilcode library's RomUtils, and the push setup in AppContext branches on isVivo and isOppo.
 */
package com.eltevo.beyondbitpush;

/**
 * 判断手机厂商系统
 */
public class RomUtils {
    public static boolean isMiui() {
        return com.blankj.utilcode.util.RomUtils.isXiaomi();
    }

    public static boolean isEmui() {
        return com.blankj.utilcode.util.RomUtils.isHuawei();
    }

    public static boolean isOppo() {
        return com.blankj.utilcode.util.RomUtils.isOppo();
    }

    public static boolean isVivo() {
        return com.blankj.utilcode.util.RomUtils.isVivo();
    }

    public static boolean isFlyme() {
        return com.blankj.utilcode.util.RomUtils.isMeizu();
    }
}
