/*
 * Lets the user pull the content view down to start a refresh. onInterceptTouchEvent takes over a
 * gesture once it moves down past the touch slop and the PtrHandler allows it; onTouchEvent then
 * moves content and header by half the finger travel. A release past the refresh offset sets the
 * refreshing flag and calls onRefreshBegin, and new pulls stay blocked until the caller calls
 * refreshComplete.
 */
package com.eltevo.saaswebview.view.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器：内容视图下拉超过头部高度时开始刷新
 */
public class PtrFrameLayout extends FrameLayout {
    private PtrHandler ptrHandler;
    protected View header;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /**
     * Scans from the topmost child down and returns the first that is not the header, or null when
     * there is none.
     */
    protected View getContentView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Content offset that triggers a refresh: the header height, or one eighth of the container
     * height while there is no header or it is not measured yet, e.g. 1600 px gives 200.
     */
    protected int getRefreshOffset() {
        return header == null || header.getHeight() == 0 ? getHeight() / 8 : header.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            startDragIfAllowed(ev);
        }
        return dragging;
    }

    /**
     * checkCanDoRefresh is asked last, only after the move passes the slop, no refresh is running
     * and a handler is set.
     */
    private void startDragIfAllowed(MotionEvent ev) {
        if (!dragging && !refreshing && ptrHandler != null && ev.getY() - downY > touchSlop
                && ptrHandler.checkCanDoRefresh(this, getContentView(), header)) {
            dragging = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContentView();
        // Half the downward finger travel and never negative: a 300 px pull moves the content 150
        // px.
        float offset = Math.max(0, event.getY() - downY) / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfAllowed(event);
                if (dragging) {
                    moveTo(content, offset);
                    onPositionChange(offset >= getRefreshOffset());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                if (offset >= getRefreshOffset()) {
                    refreshing = true;
                    // Snaps to exactly the refresh offset so the header stays fully shown while
                    // refreshing.
                    moveTo(content, getRefreshOffset());
                    onRefreshing();
                    ptrHandler.onRefreshBegin(this);
                } else {
                    refreshComplete();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 内容视图下移 offset，头部跟在其上方
     */
    private void moveTo(View content, float offset) {
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            // Keeps the header's bottom edge on the content's top: offset 100 with a 168 px header
            // gives -68.
            header.setTranslationY(offset - header.getHeight());
        }
    }

    /**
     * 刷新完成，内容视图复位，头部收起
     */
    public void refreshComplete() {
        refreshing = false;
        View content = getContentView();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
        if (header != null) {
            header.animate().translationY(-header.getHeight()).setDuration(200).start();
        }
        onComplete();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Called on each dragged move with whether the content has reached the refresh offset.
     */
    protected void onPositionChange(boolean overRefreshLine) {
    }

    protected void onRefreshing() {
    }

    protected void onComplete() {
    }
}
