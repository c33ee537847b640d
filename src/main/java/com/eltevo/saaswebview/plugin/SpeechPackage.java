/*
 * Runs speech dictation for the page. For "speechRecognizer" it makes sure the speech SDK has an
 * app ID, configures a recognizer, shows the recognition dialog and forwards text to the page's
 * callback as results arrive. The dialog listener calls printResult, which parses each chunk with
 * parseIatResult and merges it into mResults keyed by the chunk's sn; asycSendData then sends the
 * whole merged text. PluginFactory makes a new instance per call, so mResults only ever holds one
 * session.
 */
package com.eltevo.saaswebview.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.serviceModel.AsyncServiceResult;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechPackage extends PackageBaseImpl{
    /**
     * LinkedHashMap keeps insertion order, so joining its values rebuilds the sentence in the
     * order chunks first arrived. A repeated sn replaces its text without moving its position.
     */
    private HashMap<String, String> mResults = new LinkedHashMap<String, String>();
    private String speechResult;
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
        if (methodName.equals("speechRecognizer")){
            // Other contexts and method names do nothing and never answer the page.
            if (context instanceof WebviewInfoActivity){
                // The app ID is read only when storage says the SDK is not yet initialised. A
                // missing, null or unparsable "iflyAppid" yields "" and skips the init.
                if (!AppContext.getInstance().getStorage().getInitIFlySDK()) {
                    if (jsonData != null) {
                        String iflyAppid = parseJson(jsonData);
                        if (!TextUtils.isEmpty(iflyAppid)) {
                            ((WebviewInfoActivity) context).initIFlyAppID(iflyAppid);
                        }
                    }
                }

                SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(context,null);
                RecognizerDialog mDialog = new RecognizerDialog(context,null);
                //2.设置accent、language等参数
                mIat.setParameter("accent", "mandarin");
                mIat.setParameter("language", "zh_cn");
                //动态修正(流式听写结果是动态的，逐字显示)
                mIat.setParameter("asr_ptt", "0");
                //设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
                mIat.setParameter("vad_bos","3000");
                //设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
                //自动停止录音
                mIat.setParameter("vad_eos","2000");
                mResults.clear();


                mDialog.setListener(new RecognizerDialogListener() {

                    @Override
                    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                        Log.i("TAG",recognizerResult.getResultString());
                        // Every result is forwarded, the final one too. Each send carries the whole
                        // text so far, not just the newest part.
                        speechResult = printResult(recognizerResult);
                        asycSendData(info,speechResult);
                    }

                    @Override
                    public void onError(SpeechError speechError) {

                    }
                });
                mDialog.show();
            }
        }
    }

    /**
     * Uses execute(), which passes keepCallbackID as true, because every partial result goes to
     * the same callbackID.
     */
    private void asycSendData(ServiceInfo info, String data) {
        AsyncServiceResult asyncServiceResult = new AsyncServiceResult();
        asyncServiceResult.setContext(info.getContext());
        asyncServiceResult.setWebView(info.getWebView());
        asyncServiceResult.setCallbackID(info.getCallbackID());
        asyncServiceResult.setData(data);
        asyncServiceResult.execute();
    }

    /**
     * Example: chunks with sn "1" giving "今天" and sn "2" giving "天气" merge to "今天天气". If the
     * result string is not JSON, sn stays null and the chunk is stored under the null key, which
     * LinkedHashMap allows.
     */
    private String printResult(RecognizerResult results) {
        String text = parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mResults.keySet()) {
            resultBuffer.append(mResults.get(key));
        }

        String textResult = resultBuffer.toString();

        return textResult;
    }
    private String parseJson(String jsonData) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);

            if (jsonObject.isNull("iflyAppid")) {
                return "";
            }
            String iflyAppids = jsonObject.getString("iflyAppid");
            return iflyAppids;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Takes the first candidate "w" of each "cw" list under "ws", so
     * {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives "你好". Any parse error stops the loop
     * and returns the words read so far, possibly "".
     */
    public String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

}
