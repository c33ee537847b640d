package com.eltevo.saaswebview.plugin;

import android.content.Context;

import com.eltevo.saaswebview.serviceModel.AsyncServiceResult;

/**
 * 示例插件：把页面传来的参数原样返回
 */
public class DemoPackage extends PackageBaseImpl {
    @Override
    public void exec(Context context, String methodName, String jsonData, ServiceInfo info) {
        AsyncServiceResult result = asyncResult(info);
        result.setData(jsonData);
        result.execute();
    }
}
