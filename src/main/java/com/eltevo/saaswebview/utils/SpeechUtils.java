/*
 * Keeps one AIUIAgent in a process-wide singleton for voice and text understanding sessions.
 * startAIUI must succeed first: it builds the agent from the asset cfg/aiui_phone.cfg with the
 * stored username as system info "sn". Its listener records state from events of type 3 and passes
 * every event to the registered callbacks. The other methods send numbered AIUIMessages;
 * sendMessage sends a type 7 message first whenever the recorded state is not 3. stopAIUI destroys
 * the agent and clears it so startAIUI can build a new one.
 */
package com.eltevo.saaswebview.utils;

import android.content.res.AssetManager;
import android.util.Log;

import com.eltevo.saaswebview.AppContext;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.aiui.AIUISetting;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechUtils {

    /**
     * For every agent event, the listener calls each registered callback of these three kinds in
     * turn.
     */
    public interface OnAIUIResultData {
        public void onEvent(AIUIEvent event);
    }

    public interface OnWriteResultData {
        public void onWriteEvent(AIUIEvent event);
    }

    public interface OnEventResultData {
        public void onEventResult(AIUIEvent event);
    }

    /**
     * Each field holds at most one callback; a setter replaces it, and null stops forwarding.
     */
    private OnAIUIResultData onAIUIResultData;

    private OnWriteResultData onWriteResultData;
    private OnEventResultData onEventResultData;

    private SpeechUtils() {

    }

    /**
     * Eagerly created shared instance, also returned by getUtils.
     */
    public static SpeechUtils utils = new SpeechUtils();

    public static SpeechUtils getUtils() {
        return utils;
    }

    // 当前的AIUI状态
    private int mAIUIState = 1;
    /**
     * Null until startAIUI creates an agent, and null again after stopAIUI.
     */
    private AIUIAgent mAIUIAgent = null;

    public AIUIAgent getAIUIAgent() {
        return mAIUIAgent;
    }

    /**
     * Creates the agent only when none exists, so repeated calls reuse it; returns whether an
     * agent exists afterwards.
     */
    public boolean startAIUI() {
        if (null == mAIUIAgent) {
            Log.i("AIUIPackage", "create aiui agent");
            AIUISetting.setSystemInfo("sn", AppContext.getInstance().getStorage().getUsername());
            mAIUIAgent = AIUIAgent.createAgent(ContextUtils.getContext(), getAIUIParams(), new AIUIListener() {
                @Override
                public void onEvent(AIUIEvent event) {
                    switch (event.eventType) {
                        case 3: // 状态事件
                        {
                            // Stores arg1 of the status event; sendMessage and startVoiceNlp
                            // compare this value with 3.
                            mAIUIState = event.arg1;
                        }
                        break;

                        // Event type 13 is answered with a type 21 message, sent through
                        // sendMessage, so a type 7 message may precede it.
                        case 13: {
                            sendMessage(new AIUIMessage(21, 0, 0, null, null));
                        }
                        break;
                        default:
                            break;
                    }

                    Log.i("AIUIPackage", "eventType " + event.eventType);
                    Log.i("AIUIPackage", "info: " + event.info);
                    Log.i("AIUIPackage", "data: " + event.data);

                    // Callbacks run after the state switch above, in this fixed order.
                    if(onAIUIResultData!=null){
                        onAIUIResultData.onEvent(event);
                    }
                    if(onWriteResultData!=null){
                        onWriteResultData.onWriteEvent(event);
                    }
                    if(onEventResultData!=null){
                        onEventResultData.onEventResult(event);
                    }
                }
            });
        }

        if (null == mAIUIAgent) {
            Log.i("AIUIPackage", "startAIUI: 創建失敗");
        }
        return mAIUIAgent != null;
    }

    /**
     * Does nothing while no agent exists; otherwise sends type 7 first unless the state is 3, then
     * the given message.
     */
    public void sendMessage(AIUIMessage aiuiMessage) {
        if (mAIUIAgent != null) {
            if (mAIUIState != 3) {
                mAIUIAgent.sendMessage(new AIUIMessage(7, 0, 0, "", null));
            }
            mAIUIAgent.sendMessage(aiuiMessage);
        }
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it with the default
     * charset; on IOException it prints the error and returns "".
     */
    private String getAIUIParams() {
        String params = "";

        AssetManager assetManager = ContextUtils.getContext().getResources().getAssets();
        try {
            InputStream ins = assetManager.open("cfg/aiui_phone.cfg");
            byte[] buffer = new byte[ins.available()];

            ins.read(buffer);
            ins.close();

            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Uses mAIUIAgent without a null check, so call it only after startAIUI returned true.
     */
    public void startVoiceNlp() {

        Log.i("AIUIPackage", "start voice nlp");
        // stopAIUITTS goes through sendMessage and may send type 7 itself; the state only changes
        // when an event arrives, so the check below can send another type 7.
        getUtils().stopAIUITTS();
        if (3 != mAIUIState) {
            AIUIMessage startMsg = new AIUIMessage(7, 0, 0, "", null);
            mAIUIAgent.sendMessage(startMsg);
        }
        AIUIMessage wakeupMsg = new AIUIMessage(22, 0, 0, "sample_rate=16000,data_type=audio", null);

        AIUIMessage setparamsMsg = null;
        // Builds {"userparams":{"uid":<username>}} for the type 10 message.
        JSONObject object = new JSONObject();
        JSONObject paramsObject = new JSONObject();

        try {
            paramsObject.put("uid", AppContext.getInstance().getStorage().getUsername());
            object.put("userparams", paramsObject);
            String params = object.toString();
            Log.i("AIUIPackage", "属性设置: " + params);
            setparamsMsg = new AIUIMessage(10, 0, 0, params, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The type 22 message is sent before the parameters message.
        mAIUIAgent.sendMessage(wakeupMsg);
        mAIUIAgent.sendMessage(setparamsMsg);
    }

    private void stopAIUITTS() {
        if (null != mAIUIAgent) {
            sendMessage(new AIUIMessage(27, 4, 0, "", null));
        }
    }

    /**
     * Sends type 27 and then type 23 with audio parameters, both through sendMessage, so each may
     * be preceded by type 7.
     */
    public void stopAIUIRecord() {
        getUtils().stopAIUITTS();

        if (null != mAIUIAgent) {
            sendMessage(new AIUIMessage(23, 0, 0, "data_type=audio,sample_rate=16000", null));
        }
    }

    /**
     * Sends type 6, destroys the agent and nulls the field so a later startAIUI builds a fresh
     * one.
     */
    public void stopAIUI() {
        if (mAIUIAgent != null) {
            AIUIMessage msg = new AIUIMessage(6, 0, 0, null, null);
            mAIUIAgent.sendMessage(msg);
            mAIUIAgent.destroy();
            mAIUIAgent = null;
        }
    }

    public void startTextNlp(String text) {
        if (mAIUIAgent == null) {
            Log.e("AIUIPackage", "startTextNlp: mAIUIAgent null" );
            return;
        }
        // Sent straight to the agent on every call, regardless of the recorded state.
        AIUIMessage startMsg = new AIUIMessage(7, 0, 0, "", null);
        mAIUIAgent.sendMessage(startMsg);

        Log.i("AIUIPackage", "start text nlp");
        AIUIMessage setparamsMsg = null;
        JSONObject object = new JSONObject();
        JSONObject paramsObject = new JSONObject();

        try {
            paramsObject.put("uid", AppContext.getInstance().getStorage().getUsername());
            object.put("userparams", paramsObject);
            String params = object.toString();
            Log.i("AIUIPackage", "属性设置: " + params);
            setparamsMsg = new AIUIMessage(10, 0, 0, params, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 写入文本数据
        try {
            // The text goes out as UTF-8 bytes in a type 2 message, followed by the parameters
            // message; the voice path sends parameters last as well.
            byte[] textData = text.getBytes("utf-8");
            AIUIMessage writeMsg = new AIUIMessage(2, 0, 0, "data_type=text,tag=text-tag", textData);
            mAIUIAgent.sendMessage(writeMsg);
            mAIUIAgent.sendMessage(setparamsMsg);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces any earlier callback of this kind; null disables it.
     */
    public void setOnAIUIResultData(OnAIUIResultData onAIUIResultData) {
        this.onAIUIResultData = onAIUIResultData;
    }

    public void setOnWriteResultData(OnWriteResultData onWriteResultData) {
        this.onWriteResultData = onWriteResultData;
    }

    public void setOnEventResultData(OnEventResultData onEventResultData) {
        this.onEventResultData = onEventResultData;
    }
}
