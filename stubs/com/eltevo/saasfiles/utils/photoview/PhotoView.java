// Stand-in for the vendored PhotoView library (not served): an ImageView that reports taps; it
// does not zoom.
package com.eltevo.saasfiles.utils.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener listener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
        setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && this.listener != null) {
                // These fractions are of the view, not of the shown picture as in PhotoView.
                this.listener.onPhotoTap(this, event.getX() / getWidth(), event.getY() / getHeight());
            }
            return true;
        });
    }
}
