package com.eltevo.saaswebview.utiletool.otherUtils;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * 网络状态：-1 无网络，0 移动网络，1 wifi
 */
public class NetManager {
    public static int getNetWrokState(Context context) {
        if (!NetworkUtils.isConnected()) {
            return -1;
        }
        return NetworkUtils.isWifiConnected() ? 1 : 0;
    }
}
