package com.eltevo.saaswebview.utils.viewUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 通知栏显示下载进度
 */
public class DownLoadNotification {
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFY_ID = 0x3E8;
    private final Context context;
    private final NotificationManager manager;
    private NotificationCompat.Builder builder;

    public DownLoadNotification(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showCustomProgressNotify(int progress, String title, String text) {
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setProgress(100, progress, false);
    }

    public void setNotify(int progress) {
        builder.setProgress(100, progress, false);
        if (progress >= 100) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setProgress(0, 0, false);
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
