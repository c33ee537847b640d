package com.eltevo.saaswebview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS 风格提示框：标题、内容、取消与确定按钮
 */
public class IosDialog {
    private final Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView btnNeg;
    private TextView btnPos;
    private View line;

    public IosDialog(Context context) {
        this.context = context;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private TextView text(float size, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(size);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public IosDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        root.setBackground(background);
        root.setMinimumWidth(dp(270));

        tvTitle = text(17, Color.BLACK);
        tvTitle.setPadding(dp(16), dp(16), dp(16), 0);
        tvTitle.setVisibility(View.GONE);
        tvMsg = text(15, Color.DKGRAY);
        tvMsg.setPadding(dp(16), dp(12), dp(16), dp(16));
        tvMsg.setVisibility(View.GONE);
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DDDDDD"));

        LinearLayout buttons = new LinearLayout(context);
        btnNeg = text(16, Color.parseColor("#3492E9"));
        btnNeg.setVisibility(View.GONE);
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        line.setVisibility(View.GONE);
        btnPos = text(16, Color.parseColor("#3492E9"));
        btnPos.setVisibility(View.GONE);
        buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, dp(44), 1));
        buttons.addView(line, new LinearLayout.LayoutParams(1, dp(44)));
        buttons.addView(btnPos, new LinearLayout.LayoutParams(0, dp(44), 1));

        root.addView(tvTitle);
        root.addView(tvMsg);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return this;
    }

    public IosDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public IosDialog setMsg(String msg) {
        tvMsg.setText(msg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 内容以指定颜色显示，可点击
     */
    public IosDialog setMsg(String msg, int color, View.OnClickListener listener) {
        setMsg(msg);
        tvMsg.setTextColor(color);
        tvMsg.setOnClickListener(listener);
        return this;
    }

    public IosDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public IosDialog setPositiveButton(String text, View.OnClickListener listener) {
        btnPos.setText(text);
        btnPos.setVisibility(View.VISIBLE);
        btnPos.setOnClickListener(listener);
        line.setVisibility(btnNeg.getVisibility());
        return this;
    }

    public IosDialog setNegativeButton(String text, View.OnClickListener listener) {
        btnNeg.setText(text);
        btnNeg.setVisibility(View.VISIBLE);
        btnNeg.setOnClickListener(listener);
        line.setVisibility(btnPos.getVisibility());
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
