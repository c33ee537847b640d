/*
 * Reports device facts to the page, each returned synchronously through Content. get gives only
 * the platform name. getDeviceInfo builds an encrypted device identifier along with the platform
 * and OS release. getFingerprintInfo reports whether fingerprint hardware is usable and whether a
 * fingerprint is enrolled.
 */
package com.eltevo.saaswebview.serviceModel;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.eltevo.saaswebview.dataInfo.DeviceBean;
import com.eltevo.saaswebview.dataInfo.FingerPrintBean;
import com.eltevo.saaswebview.fingerLock.FingerprintIdentify;
import com.eltevo.saaswebview.serviceModel.dealExceptions.DriverInfo;
import com.eltevo.saaswebview.utils.AESCipher;
import com.eltevo.saaswebview.utils.otherUtils.MD5;

public class DriverService extends Service {

    public ServiceResult get(String arg) throws Exception {
        DriverInfo driverInfo = new DriverInfo();
        driverInfo.setPlatform("android");
        return Content(driverInfo);
    }
    public ServiceResult getDeviceInfo(String arg) throws Exception {
        // ANDROID_ID is hashed with MD5 and prefixed with the current time in milliseconds, e.g.
        // time 123 gives "123_" followed by the hash. The string is then AES-encrypted with
        // appKey, so the value differs on each call even for the same device.
        String deviceId = Settings.Secure.getString(getContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        String md5String = MD5.getMD5(deviceId);
        long sysTime = System.currentTimeMillis();
        deviceId = sysTime + "_" + md5String;
        String appKey = "YOUR_16_BYTE_KEY";
        deviceId = AESCipher.aesEncryptString(deviceId, appKey);
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDeviceID(deviceId);
        deviceBean.setPlatform("android");
        deviceBean.setSysVersion(Build.VERSION.RELEASE);
        return Content(deviceBean);
    }


    /**
     * 获取指纹识别
     * @return 返回bean类
     */
    public ServiceResult getFingerprintInfo(String arg) {
        Log.i("lockTest", "getFingerprintInfo: 进入到检测指纹服务");
        FingerprintIdentify identify = new FingerprintIdentify(getContext());

        FingerPrintBean fingerPrintBean = new FingerPrintBean();
        // Support comes from isHardwareEnable and the set flag from isRegisteredFingerprint; both
        // are read when the method is called.
        fingerPrintBean.setSupport(identify.isHardwareEnable());
        fingerPrintBean.setSet(identify.isRegisteredFingerprint());
        return Content(fingerPrintBean);
    }
}
