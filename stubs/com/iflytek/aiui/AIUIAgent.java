/*
 * Stand-in for the iFlytek AIUI agent. The cloud service is not here: the agent answers state
 * messages with a state event and keeps the messages it is sent.
 */
package com.iflytek.aiui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AIUIAgent {
    private final AIUIListener listener;
    private final List<AIUIMessage> sent = new ArrayList<>();

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        return new AIUIAgent(listener);
    }

    public void sendMessage(AIUIMessage message) {
        sent.add(message);
        if (message.msgType == 7) {
            listener.onEvent(new AIUIEvent(3, 3, 0, "", null));
        }
    }

    public List<AIUIMessage> getSentMessages() {
        return sent;
    }

    public void destroy() {
        sent.clear();
    }
}
