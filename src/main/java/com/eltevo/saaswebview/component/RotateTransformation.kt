/*
 * Glide transformation that rotates each bitmap by rotateRotationAngle degrees.
 */
package com.eltevo.saaswebview.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * 按角度旋转图片
 */
class RotateTransformation(context: Context, private val rotateRotationAngle: Float) :
    BitmapTransformation(context) {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(rotateRotationAngle)
        // Creates a filtered copy sized to the rotated bounds; for example, 100x50 rotated by 90
        // becomes 50x100.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
    }

    /**
     * Includes the angle in the id, so cached results for different angles stay separate.
     */
    override fun getId(): String = "rotate$rotateRotationAngle"
}
