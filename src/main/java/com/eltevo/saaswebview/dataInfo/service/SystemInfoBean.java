/*
 * Holds a display name and three version strings (sysVersion, version and bundleVersoin) as plain
 * text. This class never parses or compares the versions.
 */
package com.eltevo.saaswebview.dataInfo.service;

/**
 * 系统信息
 */
public class SystemInfoBean {
    private String displayName;
    private String sysVersion;
    private String version;
    private String bundleVersoin;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBundleVersoin(String bundleVersoin) {
        this.bundleVersoin = bundleVersoin;
    }
}
