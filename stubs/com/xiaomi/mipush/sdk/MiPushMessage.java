/* Stand-in for the MiPush SDK message (see MiPushClient). */
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {
    private final String content;
    private final String title;
    private final Map<String, String> extra;

    public MiPushMessage(String content, String title, Map<String, String> extra) {
        this.content = content;
        this.title = title;
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Always null here, as are alias and account; the SDK gives the targeted topic.
     */
    public String getTopic() {
        return null;
    }

    public String getAlias() {
        return null;
    }

    public String getUserAccount() {
        return null;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", content=" + content + ", extra=" + extra + "}";
    }
}
