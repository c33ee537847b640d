package com.eltevo.saaswebview.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 登录前的进度对话框，显示后回调 checkSuccess
 */
public class AuthProgressDialog extends Dialog {
    private Runnable checkSuccess;

    public AuthProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        if (checkSuccess != null) {
            getWindow().getDecorView().post(checkSuccess);
        }
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean cancelable = true;
        private Runnable checkSuccess;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCheckSuccess(Runnable checkSuccess) {
            this.checkSuccess = checkSuccess;
            return this;
        }

        public AuthProgressDialog create() {
            AuthProgressDialog dialog = new AuthProgressDialog(context);
            LoadingDialog.setUp(dialog, message, cancelable);
            dialog.checkSuccess = checkSuccess;
            return dialog;
        }
    }
}
