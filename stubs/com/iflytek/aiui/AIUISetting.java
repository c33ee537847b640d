/* Stand-in for the iFlytek AIUI settings. */
package com.iflytek.aiui;

import java.util.HashMap;
import java.util.Map;

public class AIUISetting {
    private static final Map<String, String> systemInfo = new HashMap<>();

    public static void setSystemInfo(String key, String value) {
        systemInfo.put(key, value);
    }
}
