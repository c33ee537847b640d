/*
 * Holds a scan outcome as a success flag and the scanned text in context; only the text can be
 * read back.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 扫码结果
 */
public class ScanZxingItem {
    private boolean success;
    private String context;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
