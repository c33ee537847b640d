// Stand-in for the vendored PhotoView library (not served): the tap callback only.
package com.eltevo.saasfiles.utils.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap's place on the picture, from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
