/*
 * Carries one flag, whether sharing is on, for the initial calendar state.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 获取初始日历状态传递的信息
 */
public class CalenderStatusBean {

    /**   是否分享  */
    private boolean isShare;

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }
}
