/*
 * Stand-in for the iFlytek recogniser dialog. The microphone and the cloud recogniser are not
 * here: results reach the listener only through deliver(), from what the stand-in is given.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.RecognizerResult;

public class RecognizerDialog extends Dialog {
    private static RecognizerDialog showing;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, Object initListener) {
        super(context);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        showing = this;
    }

    public static RecognizerDialog getShowing() {
        return showing;
    }

    public void deliver(String resultJson, boolean isLast) {
        listener.onResult(new RecognizerResult(resultJson), isLast);
        if (isLast) {
            dismiss();
        }
    }
}
