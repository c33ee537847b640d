package com.eltevo.saaswebview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eltevo.saaswebview.activity.base.WebActivity;

/**
 * 选择拍照或从相册选取
 */
public class CameraOrPictureDialog extends Dialog {

    public CameraOrPictureDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Button camera = new Button(context);
        camera.setText("拍照");
        camera.setOnClickListener(v -> {
            dismiss();
            ((WebActivity) context).openCamera(WebActivity.TAKE_PHOTO);
        });
        Button album = new Button(context);
        album.setText("从相册选择");
        album.setOnClickListener(v -> {
            dismiss();
            ((WebActivity) context).getBitmap();
        });
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        root.addView(camera);
        root.addView(album);
        root.addView(cancel);
        setContentView(root, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
