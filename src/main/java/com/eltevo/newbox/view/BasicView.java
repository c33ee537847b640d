/*
 * Adds show and hide hooks to a LinearLayout: visibility changes call onVisible or onHide, which
 * subclasses override. The very first VISIBLE report is skipped. A separate isShowing flag is set
 * by callers; this class only returns it.
 */
package com.eltevo.newbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BasicView extends LinearLayout {

    private boolean isFirstVisible = true;
    private boolean isShowing = false;

    public BasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicView(Context context){
        this(context,null);
    }


    @Override
    protected void onVisibilityChanged(View changedView,int visibility){
        super.onVisibilityChanged(changedView,visibility);
        // Also fires when an ancestor's visibility changes. The first VISIBLE only clears
        // isFirstVisible, and onVisible runs from the second one on. INVISIBLE and GONE call
        // onHide every time.
        if(visibility == View.VISIBLE){
            //如果是第一次接触该页面，不要回调onVisible方法
            if(isFirstVisible){
                isFirstVisible = false;
            }else{
                onVisible();
            }
        }else if(visibility == View.INVISIBLE || visibility == View.GONE){
            onHide();
        }
    }

    public void onVisible(){

    }

    public void onHide(){

    }

    public void setShowing(boolean showing){
        isShowing = showing;
    }
    public boolean isShowing(){
        return isShowing;
    }
}
