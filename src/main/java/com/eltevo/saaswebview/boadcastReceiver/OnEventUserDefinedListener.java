/*
 * Single-method callback that receives requsetEventName, info and range as strings.
 */
package com.eltevo.saaswebview.boadcastReceiver;

/**
 * 自定义事件
 */
public interface OnEventUserDefinedListener {
    void onUserDefinedListener(String requsetEventName, String info, String range);
}
