/*
 * Provides a shared activity shell with a title bar, a content area and a bottom selection bar,
 * and places each subclass's own layout inside the content area. onCreate sets the base layout,
 * looks up its views and colors the title from the FileContext singleton, so FileContext.init
 * should have supplied the colors before any subclass starts. Subclasses call setContentView as
 * usual, and that call is routed into the content container. They use the protected helpers to
 * show or hide the title and bottom bars and to restyle the confirm button for a selection count.
 */
package com.eltevo.saasfiles.base;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.context.FileContext;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    public static final String FUNCTION_FILE_INFO = "File_function_file_info";
    private RelativeLayout rlTitle;
    private LinearLayout llContent;
    protected TextView titleTvContent;
    protected ImageView titleIvLeft;
    protected TextView titleTvRight;
    /**
     * The same singleton instance is shared by every activity and fragment that reads
     * FileContext.getInstance().
     */
    protected FileContext fileContext = FileContext.getInstance();
    /**
     * Each activity gets its own list, which starts empty and is a different object from
     * FileContext's selection list.
     */
    protected ArrayList<String> hasChooseFilePaths = new ArrayList<>();
    protected LinearLayout buttomllHasChoose;
    protected TextView buttomBtnConfirm;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i("jerryTest","onCreate: "+this);
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly because this class's own setContentView overrides
        // add to llContent, which is still null until initView runs.
        super.setContentView(R.layout.activity_saas_base_activity);
        // Must follow the base layout inflation so every findViewById in initView finds its view.
        initView();
    }

    private void initView() {
        rlTitle = findViewById(R.id.file_title_rl);
        llContent = findViewById(R.id.base_activity_ll_content);
        titleTvContent = findViewById(R.id.file_title_name_tv);
        titleIvLeft = findViewById(R.id.file_title_left_iv);
        titleTvRight = findViewById(R.id.file_title_right_tv);
        buttomBtnConfirm = findViewById(R.id.saas_file_buttom_btn_ok);
        buttomllHasChoose = findViewById(R.id.saas_file_buttom_choose_ll);
        setTitleBGAndTextColor();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent, so the view is free to be added to llContent, which gets its
        // layout params from the View overload.
        setContentView(View.inflate(this,layoutResID,null));
    }

    @Override
    public void setContentView(View view) {
        // Each call adds one more child that fills the container, so a second call stacks a view
        // instead of replacing the first.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        llContent.addView(view,params);
    }


    /**
     * Colors are strings parsed by Color.parseColor, such as "#ffffff". The title background is
     * set only when a title color exists, while the text color is applied to both title text views
     * in either case.
     */
    private void setTitleBGAndTextColor() {
        if(FileContext.getInstance().getTitleColor() != null){
            rlTitle.setBackgroundColor(Color.parseColor(FileContext.getInstance().getTitleColor()));
        }else{
            new Exception("Please use FileContext init() function");
        }
        titleTvContent.setTextColor(Color.parseColor(FileContext.getInstance().getTextColor()));
        titleTvRight.setTextColor(Color.parseColor(FileContext.getInstance().getTextColor()));

    }

    /**
     * GONE also removes the bar's space, so the content area moves up to fill it.
     */
    protected void  setRlTitleVisable(boolean isVisiable){
        if(isVisiable){
            rlTitle.setVisibility(View.VISIBLE);
        }else{
            rlTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the parent of buttomllHasChoose rather than that view itself. GONE frees the row's
     * space in the layout.
     */
    protected void setButtomVisable(boolean isVisiable){
        // The bottom bar is the row holding the selection count and the confirm button.
        if(isVisiable){
            ((View) buttomllHasChoose.getParent()).setVisibility(View.VISIBLE);
        }else{
            ((View) buttomllHasChoose.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of three styles by count. At 0 the button shows the bare confirm label in gray
     * with the unselected background. From 1 to 99 it shows the count, for example 5 gives
     * "确认(5)", in white. Above 99, for example 150, it shows "确认(99+)". A negative count falls
     * into the middle branch, so -1 shows "确认(-1)".
     */
    protected void setChangeNum(int num){
        if(num == 0){
            buttomBtnConfirm.setText("确认");
            buttomBtnConfirm.setTextColor(Color.parseColor("#bcbcbc"));
            buttomBtnConfirm.setBackgroundResource(R.drawable.saas_buttom_confirm_no_choose_bg);
        }else if(num <= 99){
            buttomBtnConfirm.setText("确认(" + num+")");
            buttomBtnConfirm.setTextColor(Color.parseColor("#ffffff"));
            buttomBtnConfirm.setBackgroundResource(R.drawable.saas_buttom_confirm_bg);
        }else{
            buttomBtnConfirm.setText("确认(99+)");
            buttomBtnConfirm.setTextColor(Color.parseColor("#ffffff"));
            buttomBtnConfirm.setBackgroundResource(R.drawable.saas_buttom_confirm_bg);
        }
    }

}
