/*
 * Stand-in for the vivo push SDK client: turning push on hands out a registration id, reports the
 * state to the listener and the id to the app's vivo receiver, as the SDK does.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        context.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(context.getPackageName()).putExtra("regId", regId));
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return regId;
    }
}
