/*
 * Single-method callback; isViewLoad receives one string and returns nothing.
 */
package com.eltevo.saaswebview.boadcastReceiver;

/**
 * 页面加载完成事件
 */
public interface OnEventViewLoad {
    void isViewLoad(String viewLoad);
}
