package com.eltevo.saaswebview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltevo.saaswebview.R;

/**
 * 升级提示对话框（布局 dialog_must_update）
 */
public class MustUpdateDialog extends Dialog {

    private MustUpdateDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String titleText;
        private String contentText;
        private String leftText;
        private String rightText;
        private View.OnClickListener leftOnClick;
        private View.OnClickListener rightOnClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setLeftOnClick(View.OnClickListener leftOnClick) {
            this.leftOnClick = leftOnClick;
            return this;
        }

        public Builder setRightOnClick(View.OnClickListener rightOnClick) {
            this.rightOnClick = rightOnClick;
            return this;
        }

        public MustUpdateDialog create() {
            MustUpdateDialog dialog = new MustUpdateDialog(context);
            dialog.setContentView(R.layout.dialog_must_update);
            ((TextView) dialog.findViewById(R.id.dialog_must_update_title)).setText(titleText);
            ((TextView) dialog.findViewById(R.id.dialog_must_update_content)).setText(contentText);
            Button cancel = dialog.findViewById(R.id.dialog_must_update_cancel);
            Button confirm = dialog.findViewById(R.id.dialog_must_update_confirm);
            cancel.setText(leftText);
            confirm.setText(rightText);
            cancel.setOnClickListener(leftOnClick);
            confirm.setOnClickListener(rightOnClick);
            return dialog;
        }
    }
}
