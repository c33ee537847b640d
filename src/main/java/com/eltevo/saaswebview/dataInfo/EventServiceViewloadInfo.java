/*
 * Describes a page-load event as an event name plus a nested DataBean that holds one pattern
 * string; both levels are filled only through setters.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 页面加载事件
 */
public class EventServiceViewloadInfo {
    private String eventName;
    private DataBean data;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String pattern;

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }
    }
}
