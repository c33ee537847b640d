/*
 * Builds an activity base class that puts every subclass's content below a configurable title bar
 * and styles the status bar from the stored configuration. onCreate installs the frame layout and
 * creates a default ToolBarView inside the title container. It then reads ConfigBean to set
 * title-bar visibility, colors and shadow, and judgeStatus applies the ImmersionBar settings.
 * Subclass calls to setContentView are routed into the content LinearLayout instead of replacing
 * the frame. The title container holds the default tool bar or a replacement select or search bar,
 * swapped by the add and remove methods. Public subscribe flags and listener setters let page code
 * receive back and keyboard events.
 */
package com.eltevo.saaswebview.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.http.obj.ConfigBean;
import com.eltevo.saaswebview.storage.DataManager;
import com.eltevo.saaswebview.view.SaasWebView;
import com.eltevo.saaswebview.view.SearchBarView;
import com.eltevo.saaswebview.view.ToolBarView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 页面都带有定制化标题的页面
 */
@SuppressWarnings("unused")
public class TitleActivity extends TipActivity {

    /**
     * 标题框布局
     */
    private RelativeLayout rlTitle;
    /**
     * 活动页面主内容布局
     */
    private LinearLayout llTitleContent;

    /**
     * 头部工具栏
     */
    private ToolBarView toolBarView;

    /**
     * 新的工具栏
     */
    private ToolBarView newToolBarView;

    /**
     * 状态栏
     */
    protected ImmersionBar mImmersionBar;

    /**
     * Status-bar settings filled by initIsNeedTitleBar and read only by judgeStatus.
     */
    private boolean isImmersiveStatusBar;
    private boolean isStatusBarTransparency;
    private String statusBarBGColor;
    /**
     * True means light status-bar text; judgeStatus passes the negation as statusBarDarkFont.
     */
    private boolean isStatusBarTextWhite;

    public boolean isInterceptNative = false;

    public Context webViewContext;

    public boolean isSubscribeOnBackPressed = false;//返回过滤拦截

    /**
     * Read by the "back" button click: when true the click goes to onEventViewBeforeBack instead
     * of closing, so that listener must be set before this flag is turned on.
     */
    public boolean isSubscribeViewBeforeBack = false;//返回前是否先通知页面

    /**
     * Gates both keyboard callbacks; registering the listener through addKeyboardListener does not
     * deliver events unless this is also true.
     */
    public boolean isSubscribeKeyBoard = false;//对于键盘弹出事件的监听

    public boolean isSubscribeRecordEnd = false;//结束录音的事件处理

    public boolean isSubscribePlayEnd = false;//停止播放的监听

    /**
     * Keeps the soft-input listener from being registered twice and tells onDestroy whether there
     * is one to unregister.
     */
    private boolean isAddKeyBoardListener = false;//是否添加键盘弹出的监听

    public interface getTouchBackListener {
        void touchBack(boolean isBack);
    }

    public int backCode = -1;

    protected getTouchBackListener getTouchBackListener;//返回按钮的监听

    protected OnEventViewBeforeBack onEventViewBeforeBack;

    protected OnStopRecordListener onStopRecordListener;

    protected OnStopMusicListener onStopMusicListener;

    protected OnEventkeyBoardShowListener onEventkeyBoardShowListener;

    protected OnEventKeyBoardHideListener onEventKeyBoardHideListener;
    /**
     * Title-bar settings from initIsNeedTitleBar; titleBarBGColor is reused to color the select
     * and search bars, so those methods need onCreate to have run.
     */
    private boolean isShowTitleBar;
    private String titleBarBGColor;
    private String titleTextColor;

    public interface OnEventViewBeforeBack {
        void isSubscribeViewBeforeBack(boolean isSubscribe);
    }

    public interface OnStopRecordListener {
        void stopRecord(String saveType);
    }

    public interface OnStopMusicListener {
        void stopMusic();
    }

    public interface OnEventkeyBoardShowListener {
        void isSubscribeKeyBoardShow();
    }

    public interface OnEventKeyBoardHideListener {
        void isSubscribeKeyBoardHide();
    }


    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("jerryTest", "onCreate: "+this);
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because the override below adds into
        // llTitleContent, which is only looked up in findViews afterwards.
        super.setContentView(R.layout.activity_title);
        // findViews must come before initIsNeedTitleBar, which uses rlTitle and toolBarView.
        findViews();
        mImmersionBar = ImmersionBar.with(this);
        //初始化状态栏相关和工具栏相关
        initIsNeedTitleBar();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when addKeyboardListener actually registered a listener on this window.
        if (isAddKeyBoardListener) {
            KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        }
    }


    public void removeTitle() {
        rlTitle.setVisibility(View.GONE);
    }

    public void addTitleRl() {
        rlTitle.setVisibility(View.VISIBLE);
        // Re-adds the default tool bar only when the container is empty, as after
        // initIsNeedTitleBar removed it for a hidden title bar; if any child is present nothing is
        // added.
        if (rlTitle.getChildCount() < 1) {
            toolBarView.setVisibility(View.VISIBLE);
            rlTitle.addView(toolBarView);
        }
    }

    public void setToolBarBGColor(String color) {
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for anything else; nothing here catches it.
        toolBarView.setBackgroundColor(Color.parseColor(color));
    }

    public void setToolbarBGColor(int color) {
        toolBarView.setBackgroundColor(color);
    }


    private boolean isShowSelectView = false;

    public void addSelectView(int num, String title) {
        // The default tool bar stays a child of rlTitle, only hidden; the new 48dp bar is stacked
        // over it in the RelativeLayout. Each call builds a fresh bar, and only the latest is kept
        // in newToolBarView.
        toolBarView.setVisibility(View.GONE);
        newToolBarView = new ToolBarView(this);
        newToolBarView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48)));
        newToolBarView.setBackgroundColor(Color.parseColor(titleBarBGColor));
        rlTitle.addView(newToolBarView);
        newToolBarView.setSelectViewStyle(num, title);
        isShowSelectView = true;
    }

    public void removeSelectView() {
        if (newToolBarView != null) {
            newToolBarView.setVisibility(View.GONE);
            rlTitle.removeView(newToolBarView);
            Log.i("selectView", "removeSelectView: ");
        }
        // The hidden default tool bar is still a child here; clearing the container first lets the
        // next addView succeed, since adding a view that already has a parent throws
        // IllegalStateException. This also drops any search bar, leaving only the default tool
        // bar.
        rlTitle.removeAllViews();//为了保证newtoolBarView删除得更彻底
        toolBarView.setVisibility(View.VISIBLE);
        rlTitle.addView(toolBarView);
        isShowSelectView = false;
    }

    private SearchBarView searchBarView;

    public void addSearchView(String placeholder, String defaultValue) {
        // Same swap as addSelectView: the default bar is hidden but left attached, and the 48dp
        // search bar gets the configured title-bar color.
        toolBarView.setVisibility(View.GONE);
        searchBarView = new SearchBarView(this);
        searchBarView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48)));
        searchBarView.setBackgroundColor(Color.parseColor(titleBarBGColor));
        rlTitle.addView(searchBarView);
        isShowSearchView = true;
        searchBarView.setSearchText(placeholder, defaultValue);
    }

    public void removeSearchView() {
        if (searchBarView != null) {
            searchBarView.setVisibility(View.GONE);
            rlTitle.removeView(searchBarView);
        }
        // Clears the still-attached default tool bar and any select bar so the following addView
        // does not hit a view that already has a parent.
        rlTitle.removeAllViews();//为了保证searchView删除得更彻底
        toolBarView.setVisibility(View.VISIBLE);
        rlTitle.addView(toolBarView);
        isShowSearchView = false;
    }

    public SearchBarView getSearchBarView() {
        return searchBarView;
    }

    public ToolBarView getNewToolBarView() {
        return newToolBarView;
    }

    private boolean isShowSearchView = false;


    private boolean isShadowEnabled;

    /**
     * 初始化view是否需要显示标题
     */
    private void initIsNeedTitleBar() {
        // Any exception, including a bad color string, is printed and swallowed, leaving the
        // remaining fields at their defaults and the status bar unstyled.
        try {
            ConfigBean configBean = DataManager.Companion.getInstance().getConfigBean();
            if (configBean != null) {
                // The titleBar block wins when present; otherwise only the old boolean decides
                // visibility and the colors are fixed.
                if (configBean.getTitleBar() != null) {//先判断新配置信息
                    Log.i("titleBar", "initIsNeedTitleBar: 存在新的标题配置信息");
                    isShowTitleBar = configBean.getTitleBar().isShow();
                    titleBarBGColor = configBean.getTitleBar().getBackgroundColor();
                    titleTextColor = configBean.getTitleBar().getColor();
                    isShadowEnabled = configBean.getTitleBar().isShadowEnabled();
                    if (isShadowEnabled) {
                        // ViewCompat.setElevation takes pixels, so the shadow is 20px regardless
                        // of screen density.
                        ViewCompat.setElevation(rlTitle, 20F);
                    }
                } else {
                    Log.i("titleBar", "initIsNeedTitleBar: 使用老的配置信息");
                    //标题栏配置信息
                    isShowTitleBar = configBean.isDefaultShowTitleBar();
                    titleBarBGColor = "#3492E9";
                    titleTextColor = "#000000";
                    isShadowEnabled = false;
                }

                if (configBean.getImmersiveStatusBar() != null) {
                    isImmersiveStatusBar = configBean.getImmersiveStatusBar().isEnabled();
                    //状态栏配置信息
                    statusBarBGColor = configBean.getImmersiveStatusBar().getBackgroundColor();
                    // A null style or "default" gives white text; any other value gives dark text.
                    isStatusBarTextWhite = configBean.getImmersiveStatusBar().getStyle() == null || configBean.getImmersiveStatusBar().getStyle().equals("default");
                    isStatusBarTransparency = configBean.getImmersiveStatusBar().isAllowTransparency();
                } else {
                    statusBarBGColor = "3492E9";
                    isImmersiveStatusBar = false;
                    isStatusBarTextWhite = true;
                    isStatusBarTransparency = true;
                }

            } else {
                // With no configuration at all the title bar is shown and the status bar is
                // colored, non-immersive and opaque.
                Log.i("titleBar", "标题栏加载不到配置");
                statusBarBGColor = "#3492E9";
                isImmersiveStatusBar = false;
                isStatusBarTextWhite = true;
                isStatusBarTransparency = false;
                isShowTitleBar = true;
                titleBarBGColor = "#3492E9";
                titleTextColor = "#ffffff";
                isShadowEnabled = false;
            }
            if (isShowTitleBar) {
                // Both branches color the tool bar first; when hidden it is also detached and the
                // container hidden, so a later addTitleRl finds the container empty and re-adds
                // it.
                toolBarView.setBackgroundColor(Color.parseColor(titleBarBGColor));
            } else {
                toolBarView.setBackgroundColor(Color.parseColor(titleBarBGColor));
                toolBarView.setVisibility(View.GONE);
                rlTitle.removeView(toolBarView);
                removeTitle();//需要隐藏的话 需要隐藏标题栏
            }
            //状态栏判断
            judgeStatus();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void judgeStatus() {
        // Picks one of four ImmersionBar setups: the non-immersive branches add
        // fitsSystemWindows(true) so content is kept clear of the status bar, and transparency
        // chooses alpha 0 over the configured color. Example: immersive false, transparency true,
        // white text true gives fitsSystemWindows, alpha 0 and statusBarDarkFont(false).
        if (isImmersiveStatusBar) {//需要顶上去
            if (isStatusBarTransparency) {
                Log.i("titleBar", "initIsNeedTitleBar:  顶上去 设置状态栏透明");
                mImmersionBar
                        .statusBarAlpha(0.0f)
                        .statusBarDarkFont(!isStatusBarTextWhite)
                        .init();
            } else {
                Log.i("titleBar", "initIsNeedTitleBar:  顶上去 设置状态栏颜色");
                mImmersionBar
                        .statusBarColor(statusBarBGColor)//设置最初的顶部状态颜色
                        .statusBarDarkFont(!isStatusBarTextWhite)//设置状态栏字体是黑色还是白色
                        .init();
            }
        } else {//不需要顶上去
            if (isStatusBarTransparency) {//仅仅透明的话 可能存在 状体栏字体颜色和背景颜色不同的存在
                Log.i("titleBar", "initIsNeedTitleBar:  不顶上去 透明状态栏");
                mImmersionBar
                        .fitsSystemWindows(true)
                        .statusBarAlpha(0.0f)
                        .statusBarDarkFont(!isStatusBarTextWhite)
                        .init();
            } else {
                Log.i("titleBar", "initIsNeedTitleBar: 不顶上去 设置状态栏颜色");
                mImmersionBar
                        .fitsSystemWindows(true)
                        .statusBarColor(statusBarBGColor)
                        .statusBarDarkFont(!isStatusBarTextWhite)
                        .init();
            }
        }
    }

    public void showImmerSiveStatusBar() {
        // reset discards the configuration judgeStatus applied, then a transparent bar with dark
        // text is set and keyboardEnable lets the layout adjust when the soft keyboard opens.
        mImmersionBar.reset();
        mImmersionBar
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

    }

    /**
     * 查找View控件
     */
    private void findViews() {
        llTitleContent = findViewById(R.id.title_ll_content);
        rlTitle = findViewById(R.id.title_aty_rl_titleBar);
        // The default tool bar is built in code at 48dp, matching the height used for the select
        // and search bars.
        toolBarView = new ToolBarView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48));
        toolBarView.setLayoutParams(layoutParams);
        rlTitle.addView(toolBarView);
    }

    public void setRightText(String title, String fontName, String titlePicName, String callBackID, Context context, SaasWebView webView) {
        toolBarView.setRightText(title, fontName, titlePicName, callBackID, context, webView);
    }

    public void delAllToolBarText() {
        toolBarView.delAllToolBarText();
    }

    public void delRightText(String id) {
        toolBarView.delRightText(id);
    }

    public void disableRightText(String id, boolean isDisable) {
        toolBarView.disableRightText(id, isDisable);
    }

    public void addTextToolbar(String id, String text, String callBackID, Context context, SaasWebView webView) {
        toolBarView.addTextToolbar(id, text, callBackID, context, webView);
    }

    public void changeTextToolbar(String id, String text) {
        toolBarView.changeTextToolbar(id, text);
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the root's own layout params are ignored;
        // setContentView(View) then attaches it at MATCH_PARENT in both directions.
        @SuppressLint("InflateParams") View contentView = View.inflate(this, layoutResID, null);
        setContentView(contentView);
    }

    /**
     * 设置主体内容的布局
     */
    @Override
    public void setContentView(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Each call appends another child to llTitleContent rather than replacing earlier content.
        llTitleContent.addView(view, params);
    }

    public void setLeftTextBtnClose() {
        toolBarView.setLeftTextBtnClose();
    }

    public void showBackButton(String title, Context context) {
        TextView view = toolBarView.showBackButton(title);
        Log.i("titleBar", "showBackButton: " + title + view.getVisibility());
        // Only "back" and "home" get click handlers; any other title leaves the returned button
        // without one, and a null title throws from the switch.
        switch (title) {
            //返回事件
            case "back":
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSubscribeViewBeforeBack) {//单独处理在关闭之前需要处理其他事件
                            onEventViewBeforeBack.isSubscribeViewBeforeBack(true);
                        } else {//直接销毁
                            close();
                        }
                    }
                });
                break;
            //回到首页
            case "home":
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Home navigation happens only when the passed context is a
                        // WebviewInfoActivity; it starts an implicit intent whose action is the
                        // app package name plus ".homePage" in a new task, then closes this page.
                        if (context instanceof WebviewInfoActivity) {
                            Intent intent = new Intent();
                            intent.setAction(AppUtils.getAppPackageName() + ".homePage");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("home", false);
                            startActivity(intent);
                            close();
                        }
                    }
                });
                break;
        }
    }

    public void showBackButton(String title) {
        // Passes this activity as the context, so "home" acts only when this activity itself is a
        // WebviewInfoActivity.
        showBackButton(title, this);
    }

    public TextView getTvBackButton() {
        return toolBarView.getTvBackButton();
    }

    public TextView getTvLeftButton() {
        return toolBarView.getTvLeftButton();
    }

    /**
     * 设置主标题文字
     */
    public void setTitleText(String text) {
        Log.i("titleActivity", "setTitleText" + text);
        // With more than one right-side item the title is capped at 6 ems instead of 8, leaving
        // room for the buttons; the cap is set before the text so it applies to it.
        if (toolBarView.getRightToolBarSize() > 1) {
            toolBarView.getTitleTextView().setMaxEms(6);
        } else {
            toolBarView.getTitleTextView().setMaxEms(8);
        }
        toolBarView.setTitleText(text);
    }

    public void setTitleVisble(boolean isTitleBar) {
        if (isTitleBar) {
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
        }
    }

    public void setTitleTextColor(String textColor) {
        toolBarView.setTitleTextColor(textColor);
    }

    public void disappearLeftButton() {
        toolBarView.disappearLeftButton();
    }

    public void clearTitle() {
        toolBarView.getTitleTextView().setText("");
    }

    public void clearRight() {
        toolBarView.clearBiaoshi();
        // Empties the right-side container of the default tool bar, removing every view added
        // through setRightText or addTextToolbar.
        toolBarView.getRightLinearLayout().removeAllViews();
    }

    public void setTouchBackData(getTouchBackListener listener) {
        getTouchBackListener = listener;
    }


    public void setEventViewBefoeBack(OnEventViewBeforeBack data) {
        onEventViewBeforeBack = data;
    }


    public void setOnStopRecordListener(OnStopRecordListener listener) {
        onStopRecordListener = listener;
    }

    public void setOnStopMusicListener(OnStopMusicListener listener) {
        onStopMusicListener = listener;
    }

    public void setOnEventkeyBoardShowListener(OnEventkeyBoardShowListener listener) {
        onEventkeyBoardShowListener = listener;
    }

    public void setOnEventKeyBoardHideListener(OnEventKeyBoardHideListener listener) {
        onEventKeyBoardHideListener = listener;
    }

    /**
     * 添加键盘监听
     */
    public void addKeyboardListener() {
        if (!isAddKeyBoardListener) {
            // The callback receives the visible keyboard height: above zero counts as shown, zero
            // or less as hidden. Each event reaches its listener only when that listener is set
            // and isSubscribeKeyBoard is true.
            KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int height) {
                    if (height > 0) {//键盘弹出监听
                        if (onEventkeyBoardShowListener != null && isSubscribeKeyBoard) {
                            onEventkeyBoardShowListener.isSubscribeKeyBoardShow();
                        }
                    } else {//键盘隐藏
                        if (onEventKeyBoardHideListener != null && isSubscribeKeyBoard) {
                            onEventKeyBoardHideListener.isSubscribeKeyBoardHide();
                        }
                    }
                }
            });
            isAddKeyBoardListener = true;
        }
    }

    public boolean isShowSelectView() {
        return isShowSelectView;
    }

    public void moveTaskToSaasBack(boolean flags) {
        // The flag is the nonRoot argument of moveTaskToBack: true moves the task back from any
        // activity, false only when this activity is the task's root.
        moveTaskToBack(flags);
    }
}
