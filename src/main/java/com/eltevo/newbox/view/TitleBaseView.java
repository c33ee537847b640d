/*
 * Compound view that inflates a title bar and a content area into itself. Callers set the page
 * with setContentView and add further views with addViewToContent, and both fill the full width
 * and height. resetTitle colours the bar from getTitleBarColor and getTitleBarTextColor. When
 * those return empty, it falls back to the titleBar values of the loaded configuration.
 */
package com.eltevo.newbox.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevo.newbox.R;
import com.eltevo.saaswebview.http.obj.ConfigBean;
import com.eltevo.saaswebview.storage.DataManager;

/**
 * 带标题栏的页面：标题栏在上，内容视图在下
 */
public class TitleBaseView extends BasicView {
    private final RelativeLayout rlTitle;
    private final TextView tvTitle;
    private final LinearLayout llContent;
    /**
     * Target of addViewToContent: the page itself when it is a ViewGroup, otherwise llContent;
     * null until setContentView runs.
     */
    private ViewGroup contentView;

    public TitleBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this as the parent, so the layout's views join this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.title_base_view, this);
        rlTitle = findViewById(R.id.title_base_main_view_rl);
        tvTitle = findViewById(R.id.title_base_main_view_text_id);
        llContent = findViewById(R.id.title_base_content_view_ll);
    }

    public void setContentView(View view) {
        // Clearing first means each call replaces the previous page instead of stacking pages.
        llContent.removeAllViews();
        llContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = view instanceof ViewGroup ? (ViewGroup) view : llContent;
    }

    public void addViewToContent(View view) {
        // Requires setContentView to have run first, because contentView is only assigned there.
        contentView.addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleVisible(boolean visible) {
        rlTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题栏颜色，未设置时用配置里的 titleBar
     */
    public String getTitleBarColor() {
        // Returning null here makes resetTitle use the configured background colour.
        return null;
    }

    public String getTitleBarTextColor() {
        return null;
    }

    /**
     * 按标题栏颜色重新设置标题栏
     */
    public void resetTitle() {
        String background = getTitleBarColor();
        String textColor = getTitleBarTextColor();
        ConfigBean configBean = DataManager.Companion.getInstance().getConfigBean();
        if (configBean != null && configBean.getTitleBar() != null) {
            // An empty override falls back to the config; for example, a null background with
            // config backgroundColor "#3492E9" paints the bar #3492E9.
            if (TextUtils.isEmpty(background)) {
                background = configBean.getTitleBar().getBackgroundColor();
            }
            if (TextUtils.isEmpty(textColor)) {
                textColor = configBean.getTitleBar().getColor();
            }
        }
        // With no colour from either source, the bar keeps its current colour; Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        if (!TextUtils.isEmpty(background)) {
            rlTitle.setBackgroundColor(Color.parseColor(background));
        }
        if (!TextUtils.isEmpty(textColor)) {
            tvTitle.setTextColor(Color.parseColor(textColor));
        }
    }
}
