/*
 * Adds a 56 dp text header, placed just above the top edge, to the pull-to-refresh container and
 * swaps its prompt between pull, release and refreshing as the base class reports drag, refresh
 * and completion.
 */
package com.eltevo.saaswebview.view.refreshView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 带文字头部的下拉刷新容器
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final TextView tvHeader;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvHeader = new TextView(context);
        tvHeader.setGravity(Gravity.CENTER);
        tvHeader.setTextColor(Color.parseColor("#666666"));
        // 56 dp in pixels, e.g. 168 px at density 3; once laid out, this is also the pull offset
        // the base class needs.
        int height = (int) (56 * context.getResources().getDisplayMetrics().density);
        tvHeader.setHeight(height);
        tvHeader.setText("下拉刷新");
        tvHeader.setTranslationY(-height);
        // Set before addView so the base class skips this view when finding the content and moves
        // it as the header.
        header = tvHeader;
        addView(tvHeader, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }

    @Override
    protected void onPositionChange(boolean overRefreshLine) {
        tvHeader.setText(overRefreshLine ? "释放刷新" : "下拉刷新");
    }

    @Override
    protected void onRefreshing() {
        tvHeader.setText("正在刷新...");
    }

    @Override
    protected void onComplete() {
        tvHeader.setText("下拉刷新");
    }
}
