/*
 * Search bar composite view: it inflates search_view_bar into itself and exposes the input field
 * and cancel label so callers can attach their own listeners.
 */
package com.eltevo.saaswebview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevo.saaswebview.R;

public class SearchBarView extends LinearLayout{
    //定义变量
    private EditText edMain;
    private TextView tvCancel;

    public SearchBarView(Context context) {
        this(context,null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout.
        View root=LayoutInflater.from(context).inflate(R.layout.search_view_bar,this);
        edMain=root.findViewById(R.id.search_bar_et);
        tvCancel=root.findViewById(R.id.search_bar_cancel);
    }

    /**
     * Sets the hint and the current text together; a null text shows as empty.
     */
    public void setSearchText(String hintText,String text){// 设置提示文字和搜索内容
        edMain.setHint(hintText);
        edMain.setText(text);
    }

    public EditText getEdMain(){
        return edMain;
    }

    public TextView getTvCancel(){
        return tvCancel;
    }
}
