/*
 * Shows a dialog with a drawing area plus clear and confirm buttons; finger strokes build one
 * Path, and confirm hands a white-backed bitmap of it to the callback. The inner view reads stroke
 * color and width from the dialog's DrawSettingHolder, so that field must be set up before the
 * view is built.
 */
package com.eltevo.signature;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eltevo.saaswebview.view.Signature.DrawSettingHolder;

/**
 * 手写签名对话框：在画板上书写，确定后回调签名图片
 */
public class WritingDialog extends Dialog {
    private final OnGetConfirmPicture onGetConfirmPicture;
    /**
     * Initialized before the constructor body runs, so SignView can read it when created.
     */
    private final DrawSettingHolder drawSetting = new DrawSettingHolder();
    private SignView signView;

    public WritingDialog(Context context, OnGetConfirmPicture onGetConfirmPicture) {
        super(context);
        this.onGetConfirmPicture = onGetConfirmPicture;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        signView = new SignView(context, density);
        // The drawing area is 240 dp tall across the dialog's 320 dp width.
        root.addView(signView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * density)));
        LinearLayout buttons = new LinearLayout(context);
        Button clear = new Button(context);
        clear.setText("清除");
        clear.setOnClickListener(v -> signView.clear());
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            // Confirm does nothing until at least one stroke exists, and it does not close the
            // dialog itself.
            if (!signView.path.isEmpty()) {
                this.onGetConfirmPicture.onGetConfirm(signView.toBitmap());
            }
        });
        buttons.addView(clear, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams((int) (320 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private class SignView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignView(Context context, float density) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Half the chosen width in dp, converted to pixels: a width of 10 at density 2 draws
            // 10 px lines.
            paint.setStrokeWidth(drawSetting.getSelectWidth() * density / 2);
            paint.setColor(drawSetting.getSelectColor());
        }

        void clear() {
            path.reset();
            invalidate();
        }

        Bitmap toBitmap() {
            // Bitmap.createBitmap rejects zero sizes, so a view not yet laid out still yields a 1
            // by 1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Paints white first so the saved image is not transparent around the strokes.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each press starts a new stroke; every other action, including release, extends it
            // with a straight segment.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}
