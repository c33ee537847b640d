package com.eltevo.saaswebview.plugin;

import android.content.Context;

/**
 * 插件接口
 */
public interface IPackage {
    void exec(Context context, String methodName, String jsonData, ServiceInfo info);
}
