/*
 * ViewPager subclass that adds only the two standard constructors, so it behaves exactly like
 * ViewPager and can be declared in XML layouts.
 */
package com.eltevo.saasfiles.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 看大图用的 ViewPager
 */
public class ShowPicViewPager extends ViewPager {
    public ShowPicViewPager(Context context) {
        super(context);
    }

    public ShowPicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
