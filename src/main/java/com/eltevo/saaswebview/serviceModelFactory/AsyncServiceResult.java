/*
 * Carries a service result back to the page after the service call that started it has returned.
 * The caller fills in the callback ID and web view (a context and activity can be stored
 * alongside), sets the data, then calls execute. execute renders the data with the inherited
 * toResult and hands it to the web view's doCallBack under that ID.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.content.Context;
import android.util.Log;

import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.view.SaasWebView;

public class AsyncServiceResult extends ServiceResult
{
    /*必须的回调ID*/
    private String callbackID;
    /*必须的当前活动上下文*/
    private Context context;
    private BaseActivity activity;
    private SaasWebView webView;

    public void setCallbackID(String callbackID)
    {
        this.callbackID = callbackID;
    }

    public String getCallbackID()
    {
        return callbackID;
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setActivity(BaseActivity activity)
    {
        this.activity = activity;
    }

    public BaseActivity getActivity()
    {
        return activity;
    }

    public SaasWebView getWebView() {
        return webView;
    }

    public void setWebView(SaasWebView webView) {
        this.webView = webView;
    }

    public void execute()
    {
        execute(true);
    }

    /**
     * isSuccess goes straight to doCallBack; CameraService passes false for upload start and
     * progress reports. A null toResult skips the callback; otherwise setWebView must have been
     * called first, or getWebView() returns null here.
     */
    public void execute(boolean isSuccess){
        String result = toResult();
        Log.i("SaasWebview", "execute:" + result);
        if(result != null){
            getWebView().doCallBack(getCallbackID(), result, isSuccess);
        }
    }
}
