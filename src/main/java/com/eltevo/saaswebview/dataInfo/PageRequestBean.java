/*
 * Wraps one request data string for a page, set through its only setter.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 页面请求数据
 */
public class PageRequestBean {
    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
