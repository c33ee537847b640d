package com.eltevo.saaswebview.view.refreshView;

import android.view.View;

/**
 * 下拉刷新回调
 */
public interface PtrHandler {
    /**
     * 当前是否可以下拉刷新
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 开始刷新
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
