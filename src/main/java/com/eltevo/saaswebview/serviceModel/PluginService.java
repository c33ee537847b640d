/*
 * Forwards a page request to PluginFactory. show reads the optional code, functionCode and params
 * values from its JSON argument. It passes them to PluginFactory.execute with a ServiceInfo
 * holding this call's callback id, web view and context. Any exception, bad JSON included, is only
 * printed, and show returns an empty ServiceResult either way.
 */
package com.eltevo.saaswebview.serviceModel;

import android.util.Log;

import com.eltevo.saaswebview.plugin.PluginFactory;
import com.eltevo.saaswebview.plugin.ServiceInfo;

import org.json.JSONObject;

/**
 * 功能页面使用阐述
 */
public class PluginService extends Service {

    public ServiceResult show(String args) {
        Log.i("jerryTest" ,"show: " + args);
        try {
            JSONObject jsonObject = new JSONObject(args);
            // A key that is absent or JSON null leaves its variable null, and that null is handed
            // on to PluginFactory unchanged.
            String code = null;
            if (!jsonObject.isNull("code")) {
                code = jsonObject.getString("code");
            }
            String functionCode = null;
            if (!jsonObject.isNull("functionCode")) {
                functionCode = jsonObject.getString("functionCode");
            }
            String param = null;
            if (!jsonObject.isNull("params")) {
                param = jsonObject.getString("params");
            }
            ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.setCallbackID(getCallbackId());
            serviceInfo.setWebView(getWebView());
            serviceInfo.setContext(getContext());
            PluginFactory.execute(getContext(), code, functionCode, param, serviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return End();
    }
}
