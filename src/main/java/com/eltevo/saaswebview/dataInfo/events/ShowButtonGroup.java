/*
 * Immutable event carrying whether to show the home page's bottom button bar; the value is fixed
 * when the event is built.
 */
package com.eltevo.saaswebview.dataInfo.events;

/**
 * 显示或隐藏主页底部按钮栏
 */
public class ShowButtonGroup {
    private final boolean show;

    public ShowButtonGroup(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
