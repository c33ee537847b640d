/*
 * A popup sheet offering camera, picture and cancel choices to a hosting WebActivity. init
 * inflates the layout, binds the rows, registers the popup itself as click listener for three of
 * them, and sets full width, wrap-content height, an animation and outside-touch dismissal.
 * onClick maps the clicked view's id to a WebActivity call and then dismisses the popup.
 */
package com.eltevo.saaswebview.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.activity.WebActivity;

public class SaasPopupSelectPicture extends PopupWindow implements View.OnClickListener {

    private Context context;
    private TextView tvNativeFile;
    private TextView tvAppFiles;
    private TextView tvPic;
    private TextView tvOpenCarema;
    private TextView tvCancel;

    public SaasPopupSelectPicture(Context context , View view, int width, int height, boolean flag) {
        this.context = context;
        init(context);
    }

    public SaasPopupSelectPicture(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {

        // Inflating with a null parent drops the layout root's own size params, which is why width
        // and height are set explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.pupup_select_files,null);

        tvNativeFile =view.findViewById(R.id.popup_select_tv_native_file);
        tvAppFiles = view.findViewById(R.id.popup_select_tv_app_file);
        tvPic = view.findViewById(R.id.popup_select_tv_pic);
        tvOpenCarema = view.findViewById(R.id.popup_select_tv_open_camera);
        tvCancel = view.findViewById(R.id.popup_select_cancel);
        tvOpenCarema.setOnClickListener(this);
        tvPic.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.pop_window_select_pic);
        // A background drawable is set together with setOutsideTouchable so that touching outside
        // the popup dismisses it on Android versions that need a background for this.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // When the context is not a WebActivity no branch runs, so every option, cancel included,
        // leaves the popup open.
        if (context instanceof WebActivity){
            if (id==R.id.popup_select_tv_open_camera){
                ((WebActivity) context).openCamare(601);
                dismiss();
            }else if (id==R.id.popup_select_tv_pic){
                ((WebActivity) context).getbitmap();
                dismiss();
            }else if (id==R.id.popup_select_cancel){
                dismiss();
            }
        }
    }
}
