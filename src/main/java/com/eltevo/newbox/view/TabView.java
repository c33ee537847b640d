/*
 * Draws one bottom tab from a TabViewInfo. It inflates tabbutton_view into itself, fills in the
 * label, icon and count badge, and starts with the unchecked look. setCheck swaps the icon and
 * text color between the "black" (checked) and "white" (unchecked) values. Icons come from URLs
 * through Glide or from drawable resources, depending on how the info was built. TabViewGroup
 * assigns each tab's position, and the tab at position 0 checks itself as soon as the position is
 * set.
 */
package com.eltevo.newbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevo.newbox.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class TabView extends FrameLayout {
    private TextView tvText;
    private ImageView ivIcon;
    private TextView tvNum;

    private View view;

    /**
     * Stays -1 until setTabPosition is called.
     */
    private int mTabViewPosition = -1;//在tab view group中该tab view的位置信息

    private int checkedTextColor;
    private int unCheckedTextColor;

    /**
     * Decided once in init by whether a white picture URL is present. setCheck then uses URLs or
     * resource ids for both states accordingly.
     */
    private boolean useWebPic = false;

    private TabViewInfo info;

    public TabView(Context context, TabViewInfo tabViewInfo) {
        this(context, null, tabViewInfo);
    }

    public TabView(Context context, AttributeSet attrs, TabViewInfo tabViewInfo) {
        super(context, attrs);
        this.info = tabViewInfo;
        init(context, info);
    }

    public void init(Context context, TabViewInfo tabViewInfo) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.tabbutton_view, this, true);
        tvText = view.findViewById(R.id.bottom_tab_text_tv);
        ivIcon = view.findViewById(R.id.bottom_tab_icon_iv);
        tvNum = view.findViewById(R.id.buttom_tab_text_num);
        tvText.setText(tabViewInfo.getText());

        // A non-null white URL selects the URL path for the tab's whole lifetime, so later checked
        // states load getBlackPicUrl rather than getBlackPicId.
        if (tabViewInfo.getWhitePicUrl() != null) {
            Glide.with(context.getApplicationContext()).load(tabViewInfo.getWhitePicUrl())
                    .dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivIcon);
            useWebPic = true;
        } else {
            ivIcon.setImageResource(tabViewInfo.getWhitePicId());
        }

        checkedTextColor = tabViewInfo.getTextBlackColorId();
        unCheckedTextColor = tabViewInfo.getTextWhiteColorId();
        // Every tab starts unchecked; the checked look comes only from setCheck or from
        // setTabPosition(0).
        setTextColor(unCheckedTextColor);
    }

    /**
     * 是否选中
     */
    public void setCheck(Boolean bool) {
        if (bool) {
            if (useWebPic) {
                setImageResource(info.getBlackPicUrl());
            } else {
                setImageResource(info.getBlackPicId());
            }
            setTextColor(checkedTextColor);
        } else {
            if (useWebPic) {
                setImageResource(info.getWhitePicUrl());
            } else {
                setImageResource(info.getWhitePicId());
            }
            setTextColor(unCheckedTextColor);
        }
    }

    public void setTvNum(int num) {
        // Only positive counts show the badge: 3 shows "3", while 0 or a negative count hides it.
        if (num > 0) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(num + "");
        } else {
            tvNum.setVisibility(View.GONE);
        }
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public void setTextColor(int colorId) {
        // First treats the value as a color resource id. If that lookup throws, the same int is
        // used as a literal color, so the info's color fields may hold either kind of value.
        try {
            int color = getResources().getColor(colorId);
            tvText.setTextColor(color);
        }catch (Exception e){
            tvText.setTextColor(colorId);
        }

    }

    public String getText() {
        return tvText.getText().toString();
    }

    public void setImageResource(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setImageResource(String url) {
        // Unlike the load in init, this one uses fitCenter rather than centerCrop.
        Glide.with(getContext()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(ivIcon);
    }

    public void setTabPosition(int mTabViewPosition) {
        this.mTabViewPosition = mTabViewPosition;

        // The first tab added to a group gets position 0 and so is shown checked, matching
        // TabViewGroup's starting currentPosition of 0.
        if (mTabViewPosition == 0) {
            setCheck(true);
        }
    }

    public int getTabPosition() {
        return mTabViewPosition;
    }

    public TabViewInfo getInfo() {
        return info;
    }
}
