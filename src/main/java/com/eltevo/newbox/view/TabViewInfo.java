/*
 * Holds what one tab shows: its label, a checked ("black") and an unchecked ("white") icon given
 * either as URLs or as drawable resource ids, and the text colors for both states. TabView reads
 * it in init and again on each setCheck, so changes made through the setters show up only at those
 * points. isClickRefresh is kept as a string and is not read by the tab classes.
 */
package com.eltevo.newbox.view;

public class TabViewInfo {

    private int blackPicId;
    private int whitePicId;
    /**
     * May hold either color resource ids or literal colors; TabView.setTextColor tries a resource
     * lookup first and falls back to the raw value.
     */
    private int textBlackColorId;
    private int textWhiteColorId;
    private String text;

    private String blackPicUrl;
    private String whitePicUrl;
    private String isClickRefresh;

    /**
     * URL form: the picture id fields stay 0, and TabView loads the icons with Glide whenever
     * whitePicUrl is non-null.
     */
    public TabViewInfo(String text, String blackPicUrl,String whitePicUrl,
                       int textBlackColorId,int textWhiteColorId,String isClickRefresh){
        this.text = text;
        this.blackPicUrl = blackPicUrl;
        this.whitePicUrl = whitePicUrl;
        this.textBlackColorId = textBlackColorId;
        this.textWhiteColorId = textWhiteColorId;
        this.isClickRefresh = isClickRefresh;
    }

    /**
     * Resource form: both URLs stay null, so TabView shows the icons from these ids.
     */
    public TabViewInfo(String text, int blackPicId, int whitePicId, int textBlackColorId, int textWhiteColorId,String isClickRefresh) {
        this.text = text;
        this.blackPicId = blackPicId;
        this.whitePicId = whitePicId;
        this.textBlackColorId = textBlackColorId;
        this.textWhiteColorId = textWhiteColorId;
        this.isClickRefresh = isClickRefresh;
    }

    public int getBlackPicId() {
        return blackPicId;
    }

    public void setBlackPicId(int blackPicId) {
        this.blackPicId = blackPicId;
    }

    public int getWhitePicId() {
        return whitePicId;
    }

    public void setWhitePicId(int whitePicId) {
        this.whitePicId = whitePicId;
    }

    public int getTextBlackColorId() {
        return textBlackColorId;
    }

    public void setTextBlackColorId(int textBlackColorId) {
        this.textBlackColorId = textBlackColorId;
    }

    public int getTextWhiteColorId() {
        return textWhiteColorId;
    }

    public void setTextWhiteColorId(int textWhiteColorId) {
        this.textWhiteColorId = textWhiteColorId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBlackPicUrl() {
        return blackPicUrl;
    }

    public void setBlackPicUrl(String blackPicUrl) {
        this.blackPicUrl = blackPicUrl;
    }

    public String getWhitePicUrl() {
        return whitePicUrl;
    }

    public void setWhitePicUrl(String whitePicUrl) {
        this.whitePicUrl = whitePicUrl;
    }

    public String getIsClickRefresh() {
        return isClickRefresh;
    }

    public void setIsClickRefresh(String isClickRefresh) {
        this.isClickRefresh = isClickRefresh;
    }
}
