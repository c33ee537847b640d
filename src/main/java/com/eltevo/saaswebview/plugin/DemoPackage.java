package com.eltevo.saaswebview.plugin;

import android.content.Context;

import com.eltevo.saaswebview.serviceModel.AsyncServiceResult;

/**
 * 示例插件：把页面传来的参数原样返回
 */
public class DemoPackage extends PackageBaseImpl {
    @Override
    public void exec(Context context, String methodName, String jsonData, ServiceInfo info) {
        AsyncServiceResult result = new AsyncServiceResult();
        result.setContext(info.getContext());
        result.setWebView(info.getWebView());
        result.setCallbackID(info.getCallbackID());
        result.setData(jsonData);
        result.execute();
    }
}
