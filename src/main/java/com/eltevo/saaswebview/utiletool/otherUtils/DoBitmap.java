package com.eltevo.saaswebview.utiletool.otherUtils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片缩放：等比缩小到给定的高、宽之内
 */
public class DoBitmap {
    public static Bitmap zoomBitmap(Bitmap bitmap, int height, int width) {
        float scale = Math.min((float) height / bitmap.getHeight(), (float) width / bitmap.getWidth());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
