/*
 * Stand-in for the MiPush SDK receiver base class: turns the SDK's broadcasts (see MiPushClient)
 * into the callbacks an app overrides.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("command")) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra("command"),
                    intent.getStringArrayListExtra("arguments"), intent.getLongExtra("resultCode", -1L));
            // Called for every command here; the SDK calls it only for the register command's
            // result.
            onReceiveRegisterResult(context, message);
            onCommandResult(context, message);
            return;
        }
        @SuppressWarnings("unchecked")
        HashMap<String, String> extra = (HashMap<String, String>) intent.getSerializableExtra("extra");
        MiPushMessage message = new MiPushMessage(intent.getStringExtra("content"), intent.getStringExtra("title"), extra);
        String type = intent.getStringExtra("type");
        if ("clicked".equals(type)) {
            onNotificationMessageClicked(context, message);
        } else if ("arrived".equals(type)) {
            onNotificationMessageArrived(context, message);
        } else {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
