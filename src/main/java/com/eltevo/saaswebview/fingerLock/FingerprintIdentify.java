/*
 * Wraps the platform FingerprintManager to check for hardware and enrolled fingers, then runs one
 * authentication that allows a limited number of mismatches. Outcomes go to a
 * FingerprintIdentifyListener. The shared cancellationSignal ties startIdentify and cancelIdentify
 * together: each start cancels the previous attempt, and the cancel error this causes is ignored.
 * SecurityExceptions from the manager go to the optional exception listener and count as failure.
 */
package com.eltevo.saaswebview.fingerLock;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import com.eltevo.saaswebview.fingerLock.base.BaseFingerprint;

/**
 * 系统指纹识别
 */
@SuppressWarnings("deprecation")
public class FingerprintIdentify {
    private final FingerprintManager manager;
    private final BaseFingerprint.FingerprintIdentifyExceptionListener exceptionListener;
    private CancellationSignal cancellationSignal;

    public FingerprintIdentify(Context context) {
        this(context, null);
    }

    public FingerprintIdentify(Context context, BaseFingerprint.FingerprintIdentifyExceptionListener exceptionListener) {
        // The service can be null on devices without fingerprint support, so each check tests
        // manager before using it.
        this.manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        this.exceptionListener = exceptionListener;
    }

    public boolean isHardwareEnable() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            onException(e);
            return false;
        }
    }

    public boolean isRegisteredFingerprint() {
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            onException(e);
            return false;
        }
    }

    /**
     * 开始识别，失败 maxAvailableTimes 次后结束
     */
    public void startIdentify(int maxAvailableTimes, BaseFingerprint.FingerprintIdentifyListener listener) {
        // With no hardware or no enrolled finger, the attempt never starts and the listener gets
        // onFailed(false), not a lockout report.
        if (!isHardwareEnable() || !isRegisteredFingerprint()) {
            // Reported later on the main thread, as the fingerprint manager reports its errors.
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailed(false));
            return;
        }
        // Cancels any earlier attempt that is still running. Its callback then receives the cancel
        // error, which is ignored, so the old attempt stays silent.
        cancelIdentify();
        cancellationSignal = new CancellationSignal();
        // A one-element array lets the anonymous callback decrement the count. For example, with
        // 3, two mismatches report onNotMatch(2) and then onNotMatch(1), and the third cancels and
        // reports onFailed(false).
        final int[] availableTimes = {maxAvailableTimes};
        try {
            manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    listener.onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    availableTimes[0]--;
                    if (availableTimes[0] <= 0) {
                        cancelIdentify();
                        listener.onFailed(false);
                    } else {
                        listener.onNotMatch(availableTimes[0]);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // A cancel from cancelIdentify arrives here as FINGERPRINT_ERROR_CANCELED and
                    // is dropped. This is why cancelling after the last mismatch does not report a
                    // second failure.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        return;
                    }
                    boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                    // A lockout before any mismatch in this attempt means the device was already
                    // locked when it began, so onStartFailedByDeviceLocked is sent. A lockout
                    // after mismatches, or any other error, becomes onFailed with the lock flag.
                    if (locked && availableTimes[0] == maxAvailableTimes) {
                        listener.onStartFailedByDeviceLocked();
                    } else {
                        listener.onFailed(locked);
                    }
                }
            }, null);
        } catch (SecurityException e) {
            onException(e);
            listener.onFailed(false);
        }
    }

    public void cancelIdentify() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private void onException(Throwable exception) {
        if (exceptionListener != null) {
            exceptionListener.onCatchException(exception);
        }
    }
}
