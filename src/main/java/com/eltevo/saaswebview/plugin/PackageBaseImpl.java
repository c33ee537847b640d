package com.eltevo.saaswebview.plugin;

import android.content.Context;

import com.eltevo.saaswebview.serviceModel.AsyncServiceResult;

/**
 * 所有 plugin 插件的实现基类或接口
 */
public abstract class PackageBaseImpl implements IPackage {

    /**
     * 所有插件执行方法. 子类实现
     *
     * @param context    webview 的上下文
     * @param methodName 需要调用的函数名
     * @param jsonData   前端给过来的参数
     * @param info       一些信息, 能关掉页面获取webview回调前端啥的
     */
    @Override
    public abstract void exec(Context context, String methodName, String jsonData, ServiceInfo info);

    /**
     * 回调页面的异步结果
     */
    protected static AsyncServiceResult asyncResult(ServiceInfo info) {
        AsyncServiceResult result = new AsyncServiceResult();
        result.setContext(info.getContext());
        result.setWebView(info.getWebView());
        result.setCallbackID(info.getCallbackID());
        return result;
    }
}
