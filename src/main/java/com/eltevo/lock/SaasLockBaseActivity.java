/*
 * Base activity that owns a fingerprint identifier for its whole lifetime: it is created in
 * onCreate and cancelled in onDestroy. startFingerHardware starts one identification pass and
 * relays each result to the single registered OnDistinguishFingerListener, along with a failure
 * counter kept across passes. Subclasses must register the listener and can only start
 * identification after onCreate has run.
 */
package com.eltevo.lock;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.eltevo.saaswebview.fingerLock.FingerprintIdentify;
import com.eltevo.saaswebview.fingerLock.base.BaseFingerprint;

public class SaasLockBaseActivity extends Activity {

    protected FingerprintIdentify mfingerprintIdentify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Errors raised inside the fingerprint library are only logged; they never reach the
        // listener.
        mfingerprintIdentify = new FingerprintIdentify(this, new BaseFingerprint.FingerprintIdentifyExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {
                Log.i(TAG, exception + "");
            }
        });
    }

    private static final String TAG = "SaasLockBaseActivity";

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pass still running so that no callbacks arrive after the activity is gone.
        if (mfingerprintIdentify != null) {
            mfingerprintIdentify.cancelIdentify();
        }
        super.onDestroy();
    }

    /**
     * Shared across all passes: it starts at 3, every non-match, failure or locked start takes off
     * one, and it is reset to 3 only on success. So after three misses the listener sees 0, and
     * then -1.
     */
    private int times = 3;

    protected void startFingerHardware() {
        mfingerprintIdentify.startIdentify(1, new BaseFingerprint.FingerprintIdentifyListener() {

            @Override
            public void onSucceed() {
                //匹配成功
                Log.i("lockTest", "匹配通过");
                // Without a registered listener the result is dropped, although failures still
                // lower times.
                if (onDistinguishFingerListener != null) {
                    onDistinguishFingerListener.onSuccess();
                }
                times = 3;
            }

            @Override
            public void onNotMatch(int availableTimes) {
                //指纹不匹配
                Log.i("lockTest", "指纹不匹配");
                times--;
                if (onDistinguishFingerListener != null) {
                    onDistinguishFingerListener.onFailed(times);
                }
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                //识别出错误 or 超过系统失败次数，设备暂时锁定
                times--;
                Log.i("lockTest", "识别失败");
                if (onDistinguishFingerListener != null) {
                    onDistinguishFingerListener.onFailed(times);
                }
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                //首次识别就失败, 且设备被暂时锁定
                Log.i("lockTest", "失败次数过多，设备暂时锁定");
                times--;
                if (onDistinguishFingerListener != null) {
                    onDistinguishFingerListener.onLocked(times);
                }
            }

        });
    }


    private OnDistinguishFingerListener onDistinguishFingerListener;

    /**
     * Receives the remaining-count value from times after it has been decremented.
     */
    interface OnDistinguishFingerListener {
        void onSuccess();

        void onFailed(int availableTime);

        void onLocked(int availableTime);
    }

    /**
     * Keeps only one listener; each call replaces the previous one.
     */
    public void setOnDistinguishFingerListener(OnDistinguishFingerListener pOnDistinguishFingerListener) {
        this.onDistinguishFingerListener = pOnDistinguishFingerListener;
    }
}
