/*
 * Pairs an integer config status with a text message, describing the state after page loading.
 * Both are set in the constructor and can be changed later through setters, with no checks on
 * either.
 */
package com.eltevo.saaswebview.dataInfo.events;

/**
 * 设置页面加载完成之后状态
 */
public class LoadingStatusBean {
    private int configStatus;
    private String message;

    public LoadingStatusBean(int configStatus, String message) {
        this.configStatus = configStatus;
        this.message = message;
    }


    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
