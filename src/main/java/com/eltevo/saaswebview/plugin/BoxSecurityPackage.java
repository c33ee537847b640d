package com.eltevo.saaswebview.plugin;

import android.content.Context;

import com.eltevo.saaswebview.serviceModel.AsyncServiceResult;

/**
 * 安全管理插件：本客户端未提供该功能，回调错误
 */
public class BoxSecurityPackage extends PackageBaseImpl {
    @Override
    public void exec(Context context, String methodName, String jsonData, ServiceInfo info) {
        AsyncServiceResult result = asyncResult(info);
        result.setData(new Exception("不支持的功能: " + methodName));
        result.execute();
    }
}
