/*
 * Dispatches on the method name to the shared SpeechUtils. "stop" ends recording and returns
 * without a reply. Any other name starts the engine, registers a result listener, then sends text
 * for "text" or starts voice input for everything else.
 */
package com.eltevo.saaswebview.plugin;

import android.content.Context;

import com.eltevo.saaswebview.serviceModel.AsyncServiceResult;
import com.eltevo.saaswebview.utils.SpeechUtils;

/**
 * 语义理解插件：voice 开始语音，text 发送文字，stop 停止；结果逐条回调页面
 */
public class AIUIPackage extends PackageBaseImpl {
    @Override
    public void exec(Context context, String methodName, String jsonData, ServiceInfo info) {
        SpeechUtils utils = SpeechUtils.getUtils();
        if ("stop".equals(methodName)) {
            utils.stopAIUIRecord();
            return;
        }
        utils.startAIUI();
        // The listener is registered before input starts, so results from this request reach it.
        // Each event builds a fresh AsyncServiceResult and sends it with execute(false).
        utils.setOnAIUIResultData(event -> {
            AsyncServiceResult result = asyncResult(info);
            result.setData(event.info);
            result.execute(false);
        });
        if ("text".equals(methodName)) {
            utils.startTextNlp(jsonData);
        } else {
            utils.startVoiceNlp();
        }
    }
}
