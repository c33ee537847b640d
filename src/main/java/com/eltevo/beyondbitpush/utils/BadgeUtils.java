/*
 * Sets the app icon's unread badge count according to the ROM. EMUI goes through the Huawei
 * launcher content provider, MIUI gets a notification carrying the count, and vivo gets a launcher
 * broadcast; other ROMs get nothing. Any exception is caught and only logged, so callers never see
 * a failure.
 */
package com.eltevo.beyondbitpush.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.eltevo.beyondbitpush.R;
import com.eltevo.beyondbitpush.RomUtils;
import com.blankj.utilcode.util.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BadgeUtils {
    public static void setNumber(Context context, int number) {
        Log.i("BadgeUtils", "setNumber: " + number);
        try {
            if (RomUtils.isEmui()) {
                Bundle bundle = new Bundle();
                bundle.putString("package", AppUtils.getAppPackageName());
                // This launcher class is a fixed name, as is the vivo branch's: the activities
                // live in com.eltevo.newbox, not in the app's package.
                bundle.putString("class", "com.eltevo.newbox.NewBoxLoadingActivity");
                bundle.putInt("badgenumber", number);
                // The Huawei launcher's change_badge call reads the package, launcher class and
                // count from the bundle.
                Uri uri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
                context.getApplicationContext().getContentResolver().call(uri, "change_badge", null, bundle);
            } else if (RomUtils.isMiui()) {
                Log.i("Badge", "setNumber: 当前miui环境");
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String text = "您有" + number + "条未读消息";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O on, notifications need a channel. The "default" channel is
                    // created with badges on, and the builder below must use the same id.
                    NotificationChannel channel = new NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_HIGH);
                    channel.setShowBadge(true);
                    mNotificationManager.createNotificationChannel(channel);
                }
                // The count shown is one less than requested and never below 0. For example,
                // number 5 gives 4, while number 1 or 0 gives 0.
                int miNumberBadge = 0;
                if (number > 1) {
                    miNumberBadge = number - 1;
                }
                Notification notification = new NotificationCompat.Builder(context, "default")
                        .setContentTitle("消息提示")
                        .setContentText(text)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.icon_success)
                        .setAutoCancel(true)
                        .setChannelId("default")
                        .setNumber(miNumberBadge)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .build();
                // Below O only, the earlier id-1 notification is cancelled before reposting. If
                // the field or method is missing, the lookup throws and falls into the catch, so
                // nothing is posted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    mNotificationManager.cancel(1);
                    // MIUI 的角标数字通过反射 extraNotification 设置
                    Field field = notification.getClass().getDeclaredField("extraNotification");
                    Object extraNotification = field.get(notification);
                    Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                    method.invoke(extraNotification, miNumberBadge);
                }
                // A fixed id of 1 makes each call replace the single badge notification instead of
                // adding another.
                mNotificationManager.notify(1, notification);
            } else if (RomUtils.isVivo()) {
                // The vivo launcher reads the package, activity class and count from this
                // broadcast.
                Intent intent = new Intent();
                intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.addFlags(0x01000000);
                intent.putExtra("packageName", context.getPackageName());
                intent.putExtra("className", "com.eltevo.newbox.NewBoxMainActivity");
                intent.putExtra("notificationNum", number);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Exceptions from any branch end here, with one generic log line and no rethrow.
            Log.e("BadgeUtils", "开启角标数字失败");
        }
    }
}
