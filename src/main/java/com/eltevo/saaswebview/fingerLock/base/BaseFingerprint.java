/*
 * Groups the two callback interfaces used by fingerprint identification: one for results and
 * remaining tries, one for caught exceptions.
 */
package com.eltevo.saaswebview.fingerLock.base;

/**
 * 指纹识别回调
 */
public abstract class BaseFingerprint {

    public interface FingerprintIdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }

    public interface FingerprintIdentifyExceptionListener {
        void onCatchException(Throwable exception);
    }
}
