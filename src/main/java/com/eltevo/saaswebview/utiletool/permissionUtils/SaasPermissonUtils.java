package com.eltevo.saaswebview.utiletool.permissionUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.PermissionUtils;

/**
 * 运行时权限：检查、申请，被永久拒绝时引导到应用设置
 */
public class SaasPermissonUtils {
    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.isGranted(permissions);
    }

    /**
     * 申请权限，结果回到 context（Activity）的 onRequestPermissionsResult
     */
    public static void requestPermissions(Context context, String rationale, int requestCode, String[] permissions) {
        Activity activity = (Activity) context;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(context, rationale, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean somePermissionPermanentlyDenied(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermissions(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void goSettings2Permissions(final Activity activity, String rationale, String title, final int requestCode) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(rationale)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
