/*
 * Stores the page's three notification switches (notifications, sound, vibration) and reports them
 * back. exec first turns methodName into a type code from 0 to 3, and a second switch then acts on
 * it. Codes 0–2 parse an "enabled" flag with getJsonData and save it to the app's SaasStorage.
 * Code 3 reads all three flags into an OpenNoticeBean and sends it to the page's callback through
 * asyncData. Only the read path answers the page; the saves send nothing back.
 */
package com.eltevo.saaswebview.plugin;

import android.content.Context;
import android.util.Log;

import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.dataInfo.service.OpenNoticeBean;
import com.eltevo.saaswebview.serviceModel.AsyncServiceResult;
import com.eltevo.saaswebview.storage.SaasStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticePackage extends PackageBaseImpl {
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
        Log.i("jerryTest", "exec: " + methodName + "----" + jsonData);
        SaasStorage storage = AppContext.getInstance().getStorage();
        try {
            // An unknown methodName leaves type at -1, which matches no case below, so the call
            // does nothing and sends no reply.
            int type = -1;
            switch (methodName) {
                case "noticeSwitch":
                    type = 0;
                    break;
                case "noticeSoundSwitch":
                    type = 1;
                    break;
                case "noticeShakeSwitch":
                    type = 2;
                    break;
                case "getSwitchStatus":
                    type = 3;
                    break;
            }
            switch (type) {
                case 0:
//                        开启通知
                    storage.saveOpenNotice(getJsonData(jsonData));
                    break;
                case 1:
//                        打开铃声通知
                    storage.saveOpenNoticeSound(getJsonData(jsonData));
                    break;
                case 2:
//                        打开震动通知
                    storage.saveOpenNoticeShake(getJsonData(jsonData));
                    break;
                case 3:
                    OpenNoticeBean noticeBean = new OpenNoticeBean();
                    noticeBean.setNotice(storage.isOpenNotice());
                    noticeBean.setShake(storage.isOpenNoticeShake());
                    noticeBean.setSound(storage.isOpenNoticeSound());
                    asyncData(noticeBean, info);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or null "enabled" defaults to true, so {} turns the switch on and
     * {"enabled":false} turns it off. Malformed JSON throws, and the catch in exec then skips the
     * save entirely.
     */
    private boolean getJsonData(String jsonData) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        if (!jsonObject.isNull("enabled")) {
            return jsonObject.getBoolean("enabled");
        }
        return true;
    }

    private void asyncData(OpenNoticeBean noticeBean, ServiceInfo info) {
        AsyncServiceResult asyncServiceResult = new AsyncServiceResult();
        asyncServiceResult.setCallbackID(info.getCallbackID());
        asyncServiceResult.setContext(info.getContext());
        asyncServiceResult.setWebView(info.getWebView());
        asyncServiceResult.setData(noticeBean);
        asyncServiceResult.execute();
    }

}
