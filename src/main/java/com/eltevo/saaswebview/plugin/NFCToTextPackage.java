/*
 * Lets the web page read text from an NFC tag. For the "main" method it checks for an enabled NFC
 * adapter, launches an activity by an implicit intent and relays the text that activity returns to
 * the page's callback. exec builds the intent with an optional title from the page's JSON,
 * registers a result listener on the WebActivity, then starts the activity with request code
 * NFC_TO_TEXT. The listener is set before startActivityForResult so the result has somewhere to
 * go. asycSendData then copies the caller's context, web view and callback ID into an
 * AsyncServiceResult and sends the text.
 */
package com.eltevo.saaswebview.plugin;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.util.Log;
import android.widget.Toast;

import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.serviceModel.AsyncServiceResult;
import com.blankj.utilcode.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NFCToTextPackage extends PackageBaseImpl {

    /**
     * Request code passed to startActivityForResult. The result comes back to the activity's
     * onActivityResult, which hands the tag's text to the listener set in exec.
     */
    private static final int NFC_TO_TEXT = 17;

    /**
     * 所有插件执行方法. 子类实现
     *
     * @param context    webview 的上下文
     * @param methodName 需要调用的函数名
     * @param jsonData   前端给过来的参数
     * @param info       一些信息, 能关掉页面获取webview回调前端啥的
     */
    @Override
    public void exec(Context context, String methodName, String jsonData, ServiceInfo info) {
        Log.i("jerryTest", "exec: " + methodName + jsonData);
        // Only "main" does anything; other method names, and contexts that are not a BaseActivity,
        // return silently with no callback.
        if (methodName.equals("main")) {
            if (context instanceof BaseActivity) {
                Log.i("jerryTest", "exec: " + context);
                // With no adapter or with NFC switched off, a toast shows and the page gets no
                // reply at all.
                if (!hasNfc(context)){
                    Toast.makeText(context,"手机不支持NFC或者没打开NFC",Toast.LENGTH_LONG).show();
                    return;
                }
                BaseActivity activity = (BaseActivity) context;
                Intent intent = new Intent();
                // Malformed jsonData is only logged; the intent still launches, just without a
                // title extra.
                try {
                    JSONObject params = new JSONObject(jsonData);
                    // isNull is true both for a missing key and for a JSON null, so either case
                    // leaves the title unset.
                    if (params.isNull("title") == false) {
                        String title = params.getString("title");
                        intent.putExtra("title", title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // No component is named; the intent carries only an action made of the app's
                // package name followed by ".nfc".
                intent.setAction(AppUtils.getAppPackageName() + ".nfc");
                if (activity instanceof WebActivity) {
                    ((WebActivity) activity).setData((requestCode, data) -> {
                        // Results for other request codes and returns with no data are ignored; if
                        // the "textRecord" extra is absent, null is sent to the page.
                        if (requestCode == NFC_TO_TEXT && data != null) {
                            asycSendData(info, data.getStringExtra("textRecord"));
                        }
                    });
                }
                activity.startActivityForResult(intent, NFC_TO_TEXT);
            }
        }
    }


    private void asycSendData(ServiceInfo info, String jsonData) {
        AsyncServiceResult asyncServiceResult = new AsyncServiceResult();
        asyncServiceResult.setContext(info.getContext());
        asyncServiceResult.setWebView(info.getWebView());
        asyncServiceResult.setCallbackID(info.getCallbackID());
        asyncServiceResult.setData(jsonData);
        asyncServiceResult.execute();
    }

    /**
     * Returns false for a null context, for a device without an NFC adapter, and when NFC is
     * turned off.
     */
    public static boolean hasNfc(Context context) {
        if (context == null) {
            return false;
        }
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
