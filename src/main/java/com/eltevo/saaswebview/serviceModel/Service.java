/*
 * Base class for the services a page calls. The caller sets the callback id, context, web view and
 * args before invoking an action, and subclasses read them to reply or to reach the UI. Content,
 * Empty and End build the ServiceResult an action returns, and End carries no data.
 */
package com.eltevo.saaswebview.serviceModel;

import android.content.Context;

import com.eltevo.saaswebview.dataInfo.service.FileUrlBean;
import com.eltevo.saaswebview.view.SaasWebView;

import org.json.JSONObject;

/**
 * 描述： as function caller
 */
public class Service {

    private String args;
    /**
     * Per thread: a read returns only the web view set on that same thread, or null on a thread
     * that never set one.
     */
    private final ThreadLocal<SaasWebView> webView = new ThreadLocal<>();
    private Context context;
    private String callbackId;

    /**
     * Parsed from args on first use and then cached, so calling setArgs afterwards does not change
     * what GetStringParameter reads.
     */
    private JSONObject argJsonObject;

    public void setCallbackId(String id) {
        callbackId = id;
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

    private JSONObject getArgJsonObject() throws Exception {
        if (argJsonObject == null) {
            argJsonObject = new JSONObject(args);
        }
        return argJsonObject;
    }

    /**
     * A missing key yields an empty string instead of an exception, while failure to parse args
     * propagates to the caller.
     */
    public String GetStringParameter(String name) throws Exception {
        JSONObject params = getArgJsonObject();
        if (!params.has(name)) {
            return "";
        }
        return params.getString(name);
    }

    public ServiceResult Content(final Object content) {
        final ServiceResult result = new ServiceResult();
        result.setData(content);
        return result;
    }

    public ServiceResult Empty() {
        final ServiceResult result = new ServiceResult();
        // Empty still carries an EmptyBean object, so its data is never null, unlike End.
        result.setData(new FileUrlBean.EmptyBean());
        return result;
    }

    public ServiceResult End()
    {
        return new ServiceResult();
    }


}
