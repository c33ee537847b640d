/*
 * Lays out tabs in an equal-width horizontal row and tracks which one is selected. addTabItem
 * gives each tab its index as its position, adds it to both the inner layout and a list, and
 * installs a click handler. A click on the current tab reports a reselect. A click on any other
 * tab reports the change, moves the check mark and updates currentPosition. Selection starts at 0,
 * matching the first tab checking itself.
 */
package com.eltevo.newbox.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabViewGroup extends LinearLayout {

    /**
     * Inner white row that holds the tabs. Children are added only through addTabItem, so its
     * child count equals the size of tabViews.
     */
    private LinearLayout mTabLayout;

    /**
     * Shared params with width 0 and weight 1, so n tabs split the row evenly; four tabs, for
     * example, get a quarter each.
     */
    private LayoutParams mTabParams;

    private ArrayList<TabView> tabViews = new ArrayList<>();

    private OnTabViewSelectListener onTabViewSelectListener;

    private int currentPosition = 0;

    private boolean isInited = false;

    public TabViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabViewGroup(Context context){
        this(context,null);
    }

    public void setOnTabViewSelectListener(OnTabViewSelectListener onTabViewSelectListener) {
        this.onTabViewSelectListener = onTabViewSelectListener;
    }

    private void initView(Context context) {
        mTabLayout = new LinearLayout(context);
        mTabLayout.setBackgroundColor(Color.WHITE);
        mTabLayout.setOrientation(HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTabParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        mTabParams.weight = 1;
    }

    public TabViewGroup addTabItem(final TabView tabView) {
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing at all, not even moving the check mark.
                if (onTabViewSelectListener != null){
                    int position = tabView.getTabPosition();
                    if (currentPosition == position){
                        onTabViewSelectListener.onTabViewReSelected(position);
                    }else {
                        // The listener is told before the views change, so it receives the new and
                        // old positions while the old tab still looks checked.
                        onTabViewSelectListener.onTabViewSelectChange(position,currentPosition);
                        tabView.setCheck(true);
                        TabView lastTabView = tabViews.get(currentPosition);
                        lastTabView.setCheck(false);
                        currentPosition = position;
                    }
                }
            }
        });

        // The position is read from the child count before adding, so tabs are numbered 0, 1, 2 in
        // the order they are added.
        tabView.setTabPosition(mTabLayout.getChildCount());
        tabView.setLayoutParams(mTabParams);
        mTabLayout.addView(tabView);
        tabViews.add(tabView);
        return this;
    }

    public TabView getItem(int position) {
        // Any position at or beyond the number of tabs returns null.
        if (tabViews.size() <= position) return null;
        return tabViews.get(position);
    }

    public interface OnTabViewSelectListener{
        void onTabViewSelectChange(int pos,int prePos);
        void onTabViewReSelected(int pos);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }


}
