/*
 * A ViewPager whose swipe paging stays off until setScroll(true); while isScroll is false it
 * neither intercepts touches from its children nor pages on its own touches.
 */
package com.eltevo.saasfiles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭滑动的ViewPager
 *
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to false, so a new pager does not page by swiping.
     */
    private boolean isScroll;
    public NoScrollViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        }else {
            // Not intercepting leaves the events to child views, so taps and scrolling inside
            // pages keep working.
            return false;
        }

    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        }else {
            // Returning true consumes the event without passing it to ViewPager's drag handling.
            return true;
        }
    }

    public void setScroll(boolean scroll) {

        isScroll = scroll;
    }



}
