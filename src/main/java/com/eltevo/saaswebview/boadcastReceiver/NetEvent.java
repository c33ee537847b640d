package com.eltevo.saaswebview.boadcastReceiver;

/**
 * 网络变化回调，netMobile 取值见 NetManager
 */
public interface NetEvent {
    void onNetChange(int netMobile);
}
