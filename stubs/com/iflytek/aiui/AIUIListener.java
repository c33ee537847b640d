/* Stand-in for the iFlytek AIUI listener. */
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
