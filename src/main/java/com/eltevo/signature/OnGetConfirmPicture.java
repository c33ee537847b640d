/*
 * Callback that hands back the Bitmap confirmed through onGetConfirm.
 */
package com.eltevo.signature;

import android.graphics.Bitmap;

public interface OnGetConfirmPicture {
    /**
     * 获取确认后的图片
     *
     * @param picture
     */
    void onGetConfirm(Bitmap picture);
}
