/*
 * Shows a dialog with a title, a message and two buttons that can turn into a progress display
 * after confirmation. A fluent Builder collects the texts, newInstance packs them into the
 * fragment's argument Bundle, and setView reads them back when the view is created. Pressing
 * confirm swaps the button row for a progress bar labelled "value/max" and then calls the confirm
 * listener. The caller afterwards moves the bar through setPbProgress or getPb.
 */
package com.eltevo.saaswebview.view.dialogFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevo.saaswebview.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

public class UpdateDialogFragment extends BaseDialogFragment {
    protected static final String RIGHT_TEXT = "right_text";
    protected static final String LEFT_TEXT = "left_text";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_MESSAGE = "message";

    /**
     * Assigned in setView, so it stays null until the dialog's view has been created.
     */
    private QMUIProgressBar pb;

    public static Builder newConfirmBuilder() {
        return new Builder();
    }

    private static UpdateDialogFragment newInstance(Builder builder) {
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        // Starts from the base class's bundle and adds four strings; builder fields that were
        // never set are stored as null.
        Bundle args = getArgumentBundle(builder);

        args.putString(LEFT_TEXT, builder.leftText);
        args.putString(RIGHT_TEXT, builder.rightText);
        args.putString(PARAM_TITLE, builder.mTitle);
        args.putString(PARAM_MESSAGE, builder.mMessage);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attach set to false because setView hands the root back to the base class
        // instead of adding it itself.
        View root = inflater.inflate(R.layout.dialog_must_update, container, false);
        TextView tvTitle = root.findViewById(R.id.dialog_must_update_title);
        TextView tvMessage = root.findViewById(R.id.dialog_must_update_content);
        Button btnConfirm = root.findViewById(R.id.dialog_must_update_confirm);
        Button btnCancel = root.findViewById(R.id.dialog_must_update_cancel);
        LinearLayout llButton = root.findViewById(R.id.dialog_must_update_ll_button);
        LinearLayout llPb = root.findViewById(R.id.dialog_must_update_ll_pb);
        pb = root.findViewById(R.id.dialog_must_update_pb);

        // set title
        if (!TextUtils.isEmpty(getArguments().getString(PARAM_TITLE)))
            tvTitle.setText(getArguments().getString(PARAM_TITLE));

        // set content
        if (!TextUtils.isEmpty(getArguments().getString(PARAM_MESSAGE)))
            tvMessage.setText(getArguments().getString(PARAM_MESSAGE));

        // 设置左侧取消按钮文字
        if (!TextUtils.isEmpty(getArguments().getString(LEFT_TEXT))) {
            // Null and empty text are treated alike by TextUtils.isEmpty, so an unset caption
            // keeps the layout's default text.
            btnCancel.setText(getArguments().getString(LEFT_TEXT));
        } else {
            // Without left text the cancel button is removed and takes no space, which leaves a
            // single-button dialog; the confirm button has no such case.
            btnCancel.setVisibility(View.GONE);
        }

        // 设置右侧确定按钮文字
        if (!TextUtils.isEmpty(getArguments().getString(RIGHT_TEXT)))
            btnConfirm.setText(getArguments().getString(RIGHT_TEXT));

        // 左侧取消按钮事件
        btnCancel.setOnClickListener(v -> {
            // The dialog is dismissed only when a cancel listener exists, so with no listener the
            // tap does nothing.
            if (mChooseFalseListener != null) {
                mChooseFalseListener.chooseFalse(false);
                dismiss();
            }
        });

        // 右侧确定按钮点击事件
        btnConfirm.setOnClickListener(v -> {
            // Confirm never dismisses the dialog; it switches to progress mode, and only when a
            // confirm listener exists.
            if (mChooseTrueListener != null) {
                llButton.setVisibility(View.GONE);
                llPb.setVisibility(View.VISIBLE);

                // Reset to 0 on every press, and the generator formats each value, e.g. value 40
                // with max 100 shows "40/100".
                pb.setProgress(0);
                pb.setQMUIProgressBarTextGenerator(new QMUIProgressBar.QMUIProgressBarTextGenerator() {
                    @Override
                    public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
                        return value + "/" + maxValue;
                    }
                });

                // Called after the progress row is visible, so the listener can start pushing
                // progress straight away.
                mChooseTrueListener.chooseTrue(true);
            }
        });

        return root;
    }

    public QMUIProgressBar getPb() {
        return pb;
    }

    public void setPbProgress(int progress) {
        // Calls made before setView are ignored rather than failing.
        if (pb != null)
            pb.setProgress(progress);
    }

    public static class Builder extends BaseDialogFragment.Builder<Builder, UpdateDialogFragment> {
        private String leftText;
        private String rightText;
        private String mTitle;
        private String mMessage;

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setLeftText(String text) {
            this.leftText = text;
            return this;
        }

        public Builder setRightText(String text) {
            this.rightText = text;
            return this;
        }

        @Override
        public UpdateDialogFragment build() {
            // Each call creates a new fragment from the builder's current values.
            return newInstance(this);
        }
    }
}
