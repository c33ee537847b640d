/*
 * Base class for every action service called by name from the web view. It holds one call's
 * callback ID, raw JSON arguments, Android context and web view. It also offers helpers that read
 * arguments and build a ServiceResult. Subclasses use getContext and getWebView when they send
 * results back later.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.content.Context;

import com.eltevo.saaswebview.dataInfo.service.FileUrlBean;
import com.eltevo.saaswebview.view.SaasWebView;

import org.json.JSONObject;

public class Service {

    private String callbackId;
    private String args;
    private Context context;
    private JSONObject argJsonObject;
    /**
     * ThreadLocal means getWebView returns only what setWebView stored on the same thread. On
     * another thread it returns null.
     */
    private final ThreadLocal<SaasWebView> webView = new ThreadLocal<SaasWebView>();

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SaasWebView getWebView() {
        return webView.get();
    }

    public void setWebView(SaasWebView webView) {
        this.webView.set(webView);
    }

    public void setArgs(String args) {
        this.args = args;
    }

    /**
     * The JSON is parsed once and then cached. A later setArgs does not clear the cache, so the
     * old object is still returned.
     */
    private JSONObject getArgJsonObject() throws Exception {
        if (this.argJsonObject == null) {
            this.argJsonObject = new JSONObject(args);

        }
        return this.argJsonObject;
    }

    /**
     * Returns "" when the key is missing. A parse error in the arguments is thrown to the caller.
     */
    public String GetStringParameter(String key) throws Exception {
        JSONObject jsonObject = this.getArgJsonObject();
        if (!jsonObject.has(key)) {
            return "";
        } else {

            return jsonObject.getString(key);

        }
    }

    public ServiceResult Content(Object data) {

        ServiceResult serviceResult = new ServiceResult();
        serviceResult.setData(data);

        return serviceResult;
    }

    /**
     * Unlike End, this carries an EmptyBean as data, so toResult returns a success response rather
     * than null.
     */
    public ServiceResult Empty() {
        ServiceResult serviceResult = new ServiceResult();
        serviceResult.setData(new FileUrlBean.EmptyBean());

        return serviceResult;
    }

    /**
     * Has neither data nor exception, so toResult gives null.
     */
    public ServiceResult End() {
        return new ServiceResult();
    }

}
