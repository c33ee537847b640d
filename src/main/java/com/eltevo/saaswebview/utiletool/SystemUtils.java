/*
 * Static helpers that ask Android system services about this app and device: foreground state,
 * camera availability, icons, version code and name, process name and display label. Lookup
 * failures are caught and turned into a default (false, the launcher icon, 0 or an empty string)
 * instead of being thrown. getAppVersion chains getAppPackageName into a PackageManager lookup,
 * while compareVersion works on strings alone.
 */
package com.eltevo.saaswebview.utiletool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

import com.eltevo.saaswebview.R;

import java.util.List;

/**
 *================================================
 * APP相关工具类
 *
 *================================================
 */
public class SystemUtils {

    private final static String TAG = "SystemUtils";

    //判断当前app处于前台还是后台
    public static boolean isRunningForeground(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        // Only a process that is both marked foreground and named exactly like this app's main
        // process counts, so a foreground process with any other name gives false.
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (info.processName.equals(context.getApplicationInfo().processName)) {
                    Log.i(TAG, " isRunningForeGround");
                    return true;
                }
            }
        }
        Log.i(TAG, "进入不属于本应用的进程");
        return false;
    }

    /**
     * 摄像头是否可用
     *
     * @return 摄像头是否可用
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Camera.open() returns null when there is no back-facing camera; getParameters then
            // throws and the catch reports false. Reading and writing back the parameters must
            // also succeed for the result to be true.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        // The camera is released in every case, so the probe does not keep it open.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * 获得应用的icon
     *
     * @return 应用的icon id
     */
    public static int getAppIcon(Context context, String url) {
        // url is looked up as a package name; when it is null or the lookup throws, this app's
        // launcher drawable is returned instead.
        int targetResId = R.drawable.ic_launcher;
        if (url != null) {
            try {
                targetResId = context.getPackageManager().getApplicationInfo(url, 0).icon;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return targetResId;
    }

    /**
     * 得到APP的版本号
     */
    public static int getLocalVersion(Context ctx) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            Log.d("TAG", "当前版本号：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 得到APP的版本名称
     */
    public static String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Log.d("TAG", "当前版本名称：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 逐段按数字比较两个版本号，缺少的段按0计，如 "0.6.0" 新于 "0.5.10"；空版本号各段都是0。
     * 返回正数表示 version1 较新，非数字的段抛出 NumberFormatException。
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1 == null || version1.isEmpty() ? new String[0] : version1.split("\\.");
        String[] parts2 = version2 == null || version2.isEmpty() ? new String[0] : version2.split("\\.");
        // Looping to the longer length pads the shorter version with 0: "1.2" against "1.2.1"
        // reaches i = 2, compares 0 with 1 and returns -1, since Integer.compare gives only -1, 0
        // or 1.
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return Integer.compare(part1, part2);
            }
        }
        return 0;
    }

    /**
     * 得到APP的包名
     */
    public static String getAppPackageName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Matches this process's pid in the running list; the name equals the package name unless
        // the process was given another one, and stays empty if the pid is not listed.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * 由版本名称得到APP的版本号
     */
    public static int getAppVersion(Context context) {
        try {
            String packageName = getAppPackageName(context);
            String appVersion = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(packageName, 0).versionName;

            if (appVersion != null && !appVersion.equals("")) {
                // Dots are stripped and the rest is parsed as one number, so "1.2.3" gives 123;
                // letters in the name, or a process name that is not a package, throw and the
                // method returns 0.
                return Integer.parseInt(appVersion.replace(".", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 得到APP的名称
     */
    public static String getAppDisplayName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Any Throwable, errors included, is logged and answered with an empty string.
            return String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
            Log.i("getAppName >> e:", e.toString());
            return "";
        }
    }
}
