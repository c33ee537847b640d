/*
 * Answers a page request after the fact. It holds the web view and callback ID of the request,
 * turns its data into a result string via toResult and hands that to the web view's doCallBack.
 * The web view must be set before execute whenever toResult returns non-null.
 */
package com.eltevo.saaswebview.serviceModel;

import android.content.Context;

import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.view.SaasWebView;

public class AsyncServiceResult extends ServiceResult {


    private String callbackID;
    private Context context;
    private BaseActivity activity;
    private SaasWebView webView;

    public void setCallbackID(String callbackID) {
        this.callbackID = callbackID;
    }

    public String getCallbackID() {
        return callbackID;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public SaasWebView getWebView() {
        return webView;
    }

    public void setWebView(SaasWebView webView) {
        this.webView = webView;
    }

    /**
     * The no-argument form always passes keepCallbackID as true.
     */
    public void execute() {
        execute(true);
    }

    public void execute(boolean keepCallbackID) {
        String result = this.toResult();
        // A null result sends nothing at all, so the page's callback is never called.
        if (result != null) {
            this.getWebView().doCallBack(this.getCallbackID(), result, keepCallbackID);
        }


    }
}
