/*
 * Describes one button on the page's right toolbar: the callback id to answer, a font family and
 * font name, a text id, and the SaasWebView the button belongs to. Each string field has a getter
 * and a setter. The web view can only be set and is never read back through this class.
 */
package com.eltevo.saaswebview.dataInfo;

import com.eltevo.saaswebview.view.SaasWebView;

/**
 * 页面右侧工具栏按钮
 */
public class RightToolBarInfo {
    private String callBackId;
    private String fontFamily;
    private String fontName;
    private String textId;
    private SaasWebView saasWebView;

    public String getCallBackId() {
        return callBackId;
    }

    public void setCallBackId(String callBackId) {
        this.callBackId = callBackId;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public void setSaasWebView(SaasWebView saasWebView) {
        this.saasWebView = saasWebView;
    }
}
