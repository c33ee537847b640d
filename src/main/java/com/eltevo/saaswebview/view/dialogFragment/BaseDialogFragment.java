package com.eltevo.saaswebview.view.dialogFragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 对话框基类：子类提供内容视图，按钮回调由监听器处理
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected ChooseTrueListener mChooseTrueListener;
    protected ChooseFalseListener mChooseFalseListener;

    protected abstract View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected static Bundle getArgumentBundle(Builder<?, ?> builder) {
        return new Bundle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return setView(inflater, container, savedInstanceState);
    }

    public void setChooseTrueListener(ChooseTrueListener listener) {
        mChooseTrueListener = listener;
    }

    public void setChooseFalseListener(ChooseFalseListener listener) {
        mChooseFalseListener = listener;
    }

    public abstract static class Builder<T extends Builder<T, D>, D extends BaseDialogFragment> {
        public abstract D build();
    }
}
