/*
 * Handles OPPO data messages: each one goes to the parent service with the application context,
 * then its content is logged.
 */
package com.eltevo.beyondbitpush.receive;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class OppoMessageReceiver extends CompatibleDataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context.getApplicationContext(), dataMessage);
        Log.i("PUSH", "processMessage: " + dataMessage.getContent());
    }
}
