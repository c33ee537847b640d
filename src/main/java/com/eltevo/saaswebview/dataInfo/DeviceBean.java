/*
 * Carries a device identifier, platform and system version, each set by its own setter; this class
 * never reads them back.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 设备信息
 */
public class DeviceBean {
    private String deviceID;
    private String platform;
    private String sysVersion;

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }
}
