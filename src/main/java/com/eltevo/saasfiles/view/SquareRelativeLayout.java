/*
 * A RelativeLayout forced to be square, with its side equal to the width the parent allows,
 * whatever height is requested.
 */
package com.eltevo.saasfiles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        this(context, null);
    }


    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured from the incoming specs first only to read the width; with an UNSPECIFIED width
        // spec getDefaultSize gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Reusing the EXACTLY width spec as the height spec lays children out in a width-by-width
        // box; e.g. a 300px width gives 300x300.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
