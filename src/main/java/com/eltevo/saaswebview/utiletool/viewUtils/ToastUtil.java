package com.eltevo.saaswebview.utiletool.viewUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可指定显示时长（毫秒）的 Toast
 */
public class ToastUtil {
    private Toast toast;
    private int duration;

    public ToastUtil Indefinite(Context context, String text, int duration) {
        this.toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        this.duration = duration;
        return this;
    }

    public void show() {
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
