/*
 * Records one event subscription: the subscriber's callback id, the event name, the page URL, a
 * touch flag and the SaasWebView it came from. Every field starts null or false and is filled only
 * through the setters.
 */
package com.eltevo.saaswebview.dataInfo;

import com.eltevo.saaswebview.view.SaasWebView;

/**
 * 订阅事件的相关信息
 */
public class SubscribeEventBean {
    /** 订阅者id */
    private String callBackId;
    /** 事件名称 */
    private String eventName;
    /** 当前saas容器 */
    private SaasWebView saasWebView;
    /** 网址 */
    private String url;

    /**
     * 是否是点击事件
     */
    private boolean isTouch;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isTouch() {
        return isTouch;
    }

    public void setTouch(boolean touch) {
        isTouch = touch;
    }

    public String getCallBackId() {
        return callBackId;
    }

    public void setCallBackId(String callBackId) {
        this.callBackId = callBackId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * The bean holds a strong reference to the view, so the view stays reachable for as long as
     * the bean itself is reachable.
     */
    public SaasWebView getSaasWebView() {
        return saasWebView;
    }

    public void setSaasWebView(SaasWebView saasWebView) {
        this.saasWebView = saasWebView;
    }
}
