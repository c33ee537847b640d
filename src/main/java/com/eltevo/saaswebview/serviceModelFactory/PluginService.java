/*
 * Starts a plugin for the web page: reads optional code, functionCode and params strings from the
 * JSON arguments, with absent or null keys giving null.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.util.Log;

import com.eltevo.saaswebview.plugin.PluginFactory;
import com.eltevo.saaswebview.plugin.ServiceInfo;

import org.json.JSONObject;

public class PluginService extends Service {

    /**
     * 启动插件
     */
    public ServiceResult show(String args) {
        Log.i("serviceTest", "show: " + args);

        try {
            JSONObject jsonObject = new JSONObject(args);
            String code = null;
            String functionCode = null;
            String params = null;
            if (!jsonObject.isNull("code")) {
                code = jsonObject.getString("code");
            }
            if (!jsonObject.isNull("functionCode")
            ) {
                functionCode = jsonObject.getString("functionCode");
            }
            if (!jsonObject.isNull("params")
            ) {
                params = jsonObject.getString("params");
            }

            // The ServiceInfo carries this call's callback id, web view and context so that
            // PluginFactory can answer the page itself. Any exception is printed and End() is
            // still returned.
            ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.setCallbackID(getCallbackId());
            serviceInfo.setWebView(getWebView());
            serviceInfo.setContext(getContext());

            PluginFactory.execute(getContext(), code, functionCode, params,serviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return End();
    }

}
