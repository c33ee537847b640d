package com.eltevo.saaswebview.serviceModel.dealExceptions;

/**
 * 设备平台
 */
public class DriverInfo {
    private String platform;

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
