/*
 * Holds the title, message and download URL of an update notice. All three are set together in the
 * constructor and can be read or replaced one at a time. No field is checked, so any of them may
 * be null or empty.
 */
package com.eltevo.saaswebview.dataInfo.events;

/**
 * 升级信息bean
 */
public class LoadingUpdateBean {
    private String updataTitle;
    private String updataMessage;
    private String updateUrl;

    public LoadingUpdateBean(String updataTitle, String updataMessage, String updateUrl) {
        this.updataTitle = updataTitle;
        this.updataMessage = updataMessage;
        this.updateUrl = updateUrl;
    }

    public String getUpdataTitle() {
        return updataTitle;
    }

    public void setUpdataTitle(String updataTitle) {
        this.updataTitle = updataTitle;
    }

    public String getUpdataMessage() {
        return updataMessage;
    }

    public void setUpdataMessage(String updataMessage) {
        this.updataMessage = updataMessage;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
