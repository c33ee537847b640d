/*
 * Stand-in for the Xiaomi MiPush SDK client (com.xiaomi.mipush.sdk): registration hands out a
 * device token and reports it to the app's PushMessageReceiver as the SDK does.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            // The SDK gets this ID from its servers; this stub makes one locally and ignores appId
            // and appKey.
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra("command", COMMAND_REGISTER);
        intent.putStringArrayListExtra("arguments", new ArrayList<>(Collections.singletonList(regId)));
        intent.putExtra("resultCode", 0L);
        context.sendBroadcast(intent);
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static void enablePush(Context context) {
    }

    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
