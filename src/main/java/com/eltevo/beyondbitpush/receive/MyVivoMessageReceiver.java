/*
 * Receives the vivo push registration id and only logs it; nothing here stores or forwards the id.
 */
package com.eltevo.beyondbitpush.receive;

import android.content.Context;
import android.util.Log;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class MyVivoMessageReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.d("PushMessageReceiver", "onReceiveRegId: 打开vivo推送成功 " + regId);
    }
}
