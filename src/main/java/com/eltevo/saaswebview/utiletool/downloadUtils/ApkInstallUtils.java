package com.eltevo.saaswebview.utiletool.downloadUtils;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;

/**
 * 安装下载好的 apk
 */
public class ApkInstallUtils {
    public static void install(Context context, String path) {
        AppUtils.installApp(path);
    }
}
