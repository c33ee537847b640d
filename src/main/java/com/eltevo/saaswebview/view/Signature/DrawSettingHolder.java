/*
 * Keeps the selected stroke width and color as indices into fixed arrays. Each setter stores the
 * index and then pushes the resolved value to every registered listener, and the getters resolve
 * the same indices on demand.
 */
package com.eltevo.saaswebview.view.Signature;

import android.graphics.Color;

import java.util.HashSet;

public class DrawSettingHolder {
    /**
     * Widths 5 to 8 map to positions 0 to 3, and the colors to positions 0 and 1.
     */
    private int[] width = {5, 6, 7, 8};
    private int selectWidthPosition = 0;
    private int[] colors = {Color.BLACK, Color.RED};
    private int selectColorPosition = 0;
    /**
     * A HashSet notifies a listener added twice only once, and its notification order is
     * unspecified.
     */
    private HashSet<OnSelectChangeListenr> onSelectChangeListenrs = new HashSet<>();

    public interface OnSelectChangeListenr {

        /**
         * 宽度改变
         *
         * @param width
         */
        void onWidthChange(int width);

        /**
         * 颜色改变
         *
         * @param color
         */
        void onColorChange(int color);
    }

    /**
     * For example position 2 notifies listeners with width 7. Listeners are called even when the
     * position is unchanged. An index past the array throws during notification, or at the next
     * getter call if there are no listeners.
     */
    public void setSelectWidthPosition(int selectWidthPosition) {
        this.selectWidthPosition = selectWidthPosition;
        for (OnSelectChangeListenr listenr : onSelectChangeListenrs) {
            listenr.onWidthChange(width[selectWidthPosition]);
        }
    }

    public void setSelectColorPosition(int selectColorPosition) {
        this.selectColorPosition = selectColorPosition;
        for (OnSelectChangeListenr listenr : onSelectChangeListenrs) {
            listenr.onColorChange(colors[selectColorPosition]);
        }
    }

    public int getSelectWidth() {
        return width[selectWidthPosition];
    }

    public int getSelectColor() {
        return colors[selectColorPosition];
    }

    public int getSelectWidthPosition() {
        return selectWidthPosition;
    }

    //获取颜色的数组索引
    public int getSelectColorPosition() {
        return selectColorPosition;
    }

    public void addOnSelectChangeListenr(OnSelectChangeListenr onSelectChangeListenr) {
        onSelectChangeListenrs.add(onSelectChangeListenr);
    }

    /**
     * 清空所有监听器
     */
    public void clearListenrs() {
        onSelectChangeListenrs.clear();
    }
}
