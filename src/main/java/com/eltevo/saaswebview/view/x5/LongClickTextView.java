/*
 * A compat text view that adds nothing to its parent; both constructors pass straight through.
 */
package com.eltevo.saaswebview.view.x5;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 标题栏标题文字
 */
public class LongClickTextView extends AppCompatTextView {
    public LongClickTextView(Context context) {
        super(context);
    }

    public LongClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
