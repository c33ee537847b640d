/*
 * Two flags: whether the device supports fingerprint checks and whether one is set; both default
 * to false.
 */
package com.eltevo.saaswebview.dataInfo;

public class FingerPrintBean {
    //是否支持指纹识别
    private boolean isSupport;
    //是否设置指纹
    private boolean isSet;

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setSet(boolean set) {
        isSet = set;
    }
}
