package com.eltevo.saaswebview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevo.saaswebview.R;
import com.bumptech.glide.Glide;

/**
 * A tab item with an icon and a label. Glide loads the icon from a URL, and setSelect switches the
 * icon between the default and selected URLs and the label between two colors while recording the
 * state. The link URL is only stored here for callers to read back.
 */
public class TabButton extends LinearLayout {
    private ImageView ivIco;
    private TextView tvText;
    /**
     * Both colors are read from resources when the view is built. The color setters change only
     * what the next setSelect call applies, not the label's current color.
     */
    private int textColor = getResources().getColor(android.R.color.darker_gray);
    private int textSelectColor = getResources().getColor(R.color.tab_button_hover);
    private boolean isSelected;
    private String selectImgUrl;
    private String defaultImgUrl;
    private int icoID;
    private int icoSelectID;
    private String linkUrl;

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children directly to the tab, so
        // the two finds below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.tab_button, this);
        ivIco = findViewById(R.id.tab_button_iv_ico);
        tvText = findViewById(R.id.tab_button_tv_text);
    }

    public void setTextColors(int color) {
        this.textColor = color;
    }

    public void setTextSelectColor(int color) {
        this.textSelectColor = color;
    }

    public void setSelect(boolean bool) {
        if (bool) {
            // The selected image URL is only stored by setSelectImgUrl, so this is the first place
            // it is actually shown.
            Glide.with(getContext()).load(selectImgUrl).into(ivIco);
            tvText.setTextColor(textSelectColor);
            isSelected = true;
        } else {
            Glide.with(getContext()).load(defaultImgUrl).into(ivIco);
            tvText.setTextColor(textColor);
            isSelected = false;
        }
    }

    public boolean getIsSelect() {
        return isSelected;
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setDefaultImgUrl(String imgUrl) {
        this.defaultImgUrl = imgUrl;
        // Unlike setSelectImgUrl, this loads the image at once, so the default icon shows before
        // setSelect is ever called.
        Glide.with(getContext()).load(imgUrl).into(ivIco);
    }

    public void setSelectImgUrl(String imgUrl) {
        this.selectImgUrl = imgUrl;
    }
}
