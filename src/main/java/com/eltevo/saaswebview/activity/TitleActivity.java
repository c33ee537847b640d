/*
 * Wraps every page in a title slot above a content area, styles the status bar from the app
 * config, and passes back-button and keyboard events to listeners that pages register. onCreate
 * inflates the frame, and findViews then builds the default ToolBarView inside rlTitle. After
 * that, initIsNeedTitleBar reads the config and ends in judgeStatus, which applies the
 * ImmersionBar settings. This order matters: the config step needs rlTitle and toolBarView, and
 * judgeStatus needs mImmersionBar. Subclass setContentView calls land in llTitleContent, below the
 * title. The title slot shows either the default toolbar or a select view or search bar that
 * replaces it, and each remove method puts the default toolbar back.
 */
package com.eltevo.saaswebview.activity;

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
import com.eltevo.saaswebview.http.obj.ConfigBean;
import com.eltevo.saaswebview.utiletool.UIUtils;
import com.eltevo.saaswebview.utiletool.viewUtils.KeyboardStatusDetector;
import com.eltevo.saaswebview.view.SaasWebView;
import com.eltevo.saaswebview.view.SearchBarView;
import com.eltevo.saaswebview.view.ToolBarView;
import com.gyf.immersionbar.ImmersionBar;

public class TitleActivity extends BaseActivity {


  public static String url;
  protected ImmersionBar mImmersionBar;// 当前沉浸式状态栏
  protected getTouchBackListener getTouchBackListener;
  protected OnEventViewBeforeBack onEventViewBeforeBack;
  protected OnEventkeyBoardShowListener onEventkeyBoardShowListener;
  protected OnEventKeyBoardHideListener onEventKeyBoardHideListener;
  public boolean isInterceptNative = false;// 是否拦截返回事件
  public boolean isSubscribeOnBackPressed = false;//原生标题不处理“返回”事件
  public boolean isSubscribeViewBeforeBack = false;//原生处理“返回”事件  ， 不能返回。
  public boolean isSubscribeKeyBoard = false;//是否监听关闭键盘事件
  /**
   * Guards addKeyboardListener so that the keyboard detector is registered at most once for each
   * activity instance.
   */
  private boolean isAddKeyBoardListener = false;//键盘监听是否已经注册
  public int backCode=-1;
  /**
   * Holds the page content that the setContentView overrides add, underneath the title slot.
   */
  private LinearLayout llTitleContent;
  private RelativeLayout rlTitle;//新添加标签层。
  /**
   * The default title bar, created in findViews; most public methods here forward to it, even
   * while a select view or search bar covers it.
   */
  private ToolBarView toolBarView;//原来的ToolBarView
  //标题栏配置信息

  private String titleBarBGColor;
  private String titleTextColor;
  private boolean isShowTitleBar;

  /**
   * Passed straight to ImmersionBar.statusBarColor in judgeStatus, and used only when the bar is
   * not transparent.
   */
  private String statusBarBGColor;
  /**
   * When true, judgeStatus leaves out fitsSystemWindows(true), so the content draws under the
   * status bar.
   */
  private boolean isImmersiveStatusBar;
  /**
   * Inverted into statusBarDarkFont: true gives light status-bar text, false gives dark text.
   */
  private boolean isStatusBarTextWhite;
  private boolean isStatusBarTransparency;
  private boolean isShadowEnabled;// 是否启用阴影
  TextView tvUrl;
  public Context webViewContext;
  /**
   * These flags and references track the one replacement view currently in the title slot, so the
   * remove methods and getters can reach it.
   */
  private boolean isShowSelectView=false;//代表是否现实了 公用的选择管理器。
  private boolean isShowSearchView =false;//代表搜索框状态的数据。
  private ToolBarView newToolBarView ;//保存公用的选择管理器
  private SearchBarView searchBarView;//保存搜索框的代码。

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.i("jerryTest", "onCreate: " + this);
    super.onCreate(savedInstanceState);
    // Calls super directly because this class's own setContentView override adds into
    // llTitleContent, which findViews has not looked up yet.
    super.setContentView(R.layout.activity_title);
    findViews();
    // Must be created before initIsNeedTitleBar, because judgeStatus configures and inits this
    // instance.
    mImmersionBar = ImmersionBar.with(this);
    initIsNeedTitleBar();//加载标题栏属性。

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the ImmersionBar state that was tied to this activity in onCreate.
    if (mImmersionBar != null) {
      ImmersionBar.destroy(this, null);
    }
  }

  /*去除标题栏的移除标题样式*/

  /**
   * 移除标题样式
   */
  public void removeTitleRL() {
    // Only hides the slot; its children stay attached, so setTitleVisble(true) or addTitleRl can
    // show it again.
    this.rlTitle.setVisibility(View.GONE);
  }

  public void addTitleRl() {
    this.rlTitle.setVisibility(View.VISIBLE);
    // The toolbar is re-added only when the slot is empty, for example after initIsNeedTitleBar
    // detached it because isShowTitleBar was false. If a child is still present, only the
    // visibility changes.
    if (this.rlTitle.getChildCount() < 1) {
      this.toolBarView.setVisibility(View.VISIBLE);
      rlTitle.addView(toolBarView);
    }
  }

  /**
   * f标题栏设置背景颜色
   *
   * @param bgColor
   */
  public void setToolBarBGColor(String bgColor) {
    // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException for
    // unknown formats.
    toolBarView.setBackgroundColor(Color.parseColor(bgColor));// 设置标题颜色
  }

  public void setToolbarBGColor(int backgroundColor) {
    toolBarView.setBackgroundColor(backgroundColor);// 设置标题颜色
  }

  public void addSelectView(int tag, String Arrayconfigs) {

    // The default toolbar stays attached but hidden; the new bar is added on top of it. Each call
    // builds a fresh ToolBarView and overwrites the newToolBarView reference. The background
    // relies on titleBarBGColor, which initIsNeedTitleBar set during onCreate.
    toolBarView.setVisibility(View.GONE);//隐藏原来的控件
    newToolBarView = new ToolBarView(this);
    newToolBarView.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 48)));
    newToolBarView.setBackgroundColor(Color.parseColor(titleBarBGColor));// 设置标题颜色
    this.rlTitle.addView(newToolBarView);

    newToolBarView.setSelectViewStyle(tag, Arrayconfigs);
    isShowSelectView = true;
  }

  public void removeSelectView() {
    if (newToolBarView != null) {
      newToolBarView.setVisibility(View.GONE);
      rlTitle.removeView(newToolBarView);
      Log.i("selectView", "removeSelectView: ");
    }
    // removeAllViews also detaches toolBarView and any search bar; toolBarView must have no parent
    // before the addView below, or Android throws IllegalStateException.
    rlTitle.removeAllViews();
    toolBarView.setVisibility(View.VISIBLE);
    rlTitle.addView(toolBarView);
    isShowSelectView = false;
  }
  /**
   *  添加搜索框
   */
  public void addSearchView(String placeholder, String defaultValue) {

   // Same swap as addSelectView: the default toolbar is hidden but kept, and a new 48dp bar in the
   // title colour is appended.
   toolBarView.setVisibility(View.GONE);
    searchBarView = new SearchBarView(this);
    searchBarView.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 48)));
    searchBarView.setBackgroundColor(Color.parseColor(titleBarBGColor));// 设置标题颜色
    rlTitle.addView(searchBarView);
    isShowSearchView = true;
    searchBarView.setSearchText(placeholder, defaultValue);

  }

  public void removeSearchView() {
    if (searchBarView != null) {
      searchBarView.setVisibility(View.GONE);
      rlTitle.removeView(searchBarView);
    }
    // As in removeSelectView, clearing every child leaves toolBarView without a parent so it can
    // be re-added as the only child.
    rlTitle.removeAllViews();
    toolBarView.setVisibility(View.VISIBLE);
    rlTitle.addView(toolBarView);
    isShowSearchView = false;
  }

  public SearchBarView getSearchBarView(){
return searchBarView;
  }

  public ToolBarView getNewToolBarView() {
    return newToolBarView;
  }

  /**
   * Picks one of three sources: the titleBar block of the config, the fixed defaults used when a
   * config has no titleBar block, or the defaults used when there is no config at all. For
   * example, titleBar {show:false, backgroundColor:"#ffffff"} colours the toolbar white, detaches
   * it and hides the slot. Any exception, such as a colour string that cannot be parsed, is caught
   * and printed, and the remaining steps, including judgeStatus, are skipped.
   */
  private void initIsNeedTitleBar() {
    try {
      ConfigBean config = app.getConfig();

      if (config != null) {

        // 是否显示标题
        if (config.getTitleBar() != null) {
          Log.i("titleBar", "initIsNeedTitleBar: 存在新的标题配置信息");
          isShowTitleBar = config.getTitleBar().isShow();
          titleBarBGColor = config.getTitleBar().getBackgroundColor();
          titleTextColor = config.getTitleBar().getColor();
          isShadowEnabled = config.getTitleBar().isShadowEnabled();
          if (isShadowEnabled) {
            // ViewCompat.setElevation takes pixels, so the shadow depth is 20px whatever the
            // screen density.
            ViewCompat.setElevation(rlTitle, 20);
          }
        } else {
          Log.i("titleBar", "initIsNeedTitleBar: 使用老的配置信息");
          // 是否显示标题
          isShowTitleBar = config.isDefaultShowTitleBar();
          // 标题栏背景色
          titleBarBGColor = "#3492E9";
          // 标题栏文本色
          titleTextColor = "#000000";
          // 是否启用投影
          isShadowEnabled = false;
        }

        // 是否启用沉浸式状态栏
        if (config.getImmersiveStatusBar() != null) {
          isImmersiveStatusBar = config.getImmersiveStatusBar().isEnabled();//是否顶上去

          statusBarBGColor = config.getImmersiveStatusBar().getBackgroundColor();

          // A null style or "default" gives white status-bar text; any other style string, such as
          // "dark", gives dark text.
          if (config.getImmersiveStatusBar().getStyle() != null && !config.getImmersiveStatusBar()
              .getStyle().equals("default")) {
            // 如果是非默认的配置就不是白色
            isStatusBarTextWhite = false;
          } else {
            isStatusBarTextWhite = true;
          }
          isStatusBarTransparency = config.getImmersiveStatusBar().isAllowTransparency();//是否透明
        } else {
          // 状态栏背景色
          statusBarBGColor = "3492E9";
          // 是否是沉浸式状态栏
          isImmersiveStatusBar = false;
          // 状态栏文本颜色是否为白色
          isStatusBarTextWhite = true;
          // 是否允许透明
          isStatusBarTransparency = true;
        }
      } else {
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
      // Both branches parse the colour, so a bad titleBarBGColor throws here whether or not the
      // bar is shown.
      if (isShowTitleBar) {
        toolBarView.setBackgroundColor(Color.parseColor(titleBarBGColor));
      } else {
        toolBarView.setBackgroundColor(Color.parseColor(titleBarBGColor));
        toolBarView.setVisibility(View.GONE);
        rlTitle.removeView(toolBarView);
        removeTitleRL();

      }
      // Runs last so that it reads the final values of the status-bar flags from whichever branch
      // ran.
      judgeStatus();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Maps the two flags onto four ImmersionBar setups. Non-immersive adds fitsSystemWindows(true)
   * so content stays below the bar, and transparency chooses alpha 0 over a solid statusBarColor.
   * For example, immersive true, transparency false and style "light" give
   * statusBarColor(statusBarBGColor) with statusBarDarkFont(true).
   */
  private void judgeStatus() {


    if (isImmersiveStatusBar) {

      if (isStatusBarTransparency) {
        Log.i("titleBar", "initIsNeedTitleBar:  顶上去 设置状态栏透明");
        // 如果是沉浸式状态栏带透明的
        mImmersionBar
            .statusBarAlpha(0)//设置透明度
            .statusBarDarkFont(!isStatusBarTextWhite)// 状态栏字色
            .init();
      } else {
        Log.i("titleBar", "initIsNeedTitleBar:  顶上去 设置状态栏颜色");
        // 如果是不不透明的状态栏
        mImmersionBar
            .statusBarColor(statusBarBGColor)
            .statusBarDarkFont(!isStatusBarTextWhite)// 状态栏字色
            .init();
      }
    } else {
      if (isStatusBarTransparency) {
        Log.i("titleBar", "initIsNeedTitleBar:  不顶上去 透明状态栏");
        mImmersionBar
            .fitsSystemWindows(true)//不顶上去
            .statusBarAlpha(0)//设置透明度
            .statusBarDarkFont(!isStatusBarTextWhite)// 状态栏字色
            .init();
      } else {
        Log.i("titleBar", "initIsNeedTitleBar: 不顶上去 设置状态栏颜色");
        mImmersionBar
            .fitsSystemWindows(true)//不顶上去
            .statusBarColor(statusBarBGColor)
            .statusBarDarkFont(!isStatusBarTextWhite)// 状态栏字色
            .init();
      }
    }
  }

  /**
   * 无标题且是沉浸式状态栏（启用即可展示该方法）
   */
  protected void noTitleBarWithImmersionBar() {
    // Builds on the existing mImmersionBar settings without reset, so options set earlier by
    // judgeStatus still apply.
    mImmersionBar
        .statusBarAlpha(0)
        .statusBarDarkFont(!isStatusBarTextWhite)//如果是白色就深色字，如果是黑色就白色字
        .init();
  }

  /**
   * 无标题且不是沉浸式状态栏（启用即可展示该方法）
   */
  protected void noTitleBarWithNoImmersionBar() {


  }

  /**
   * 有标题栏且是沉浸式状态栏（启用即可展示该方法）
   */
  protected void showTitleBarWithImmersionBar() {

  }

  /**
   * 有标题栏且不是沉浸式状态栏（启用即可展示该方法）
   */
  protected void showTitleBarWithNoImmersionBar() {


  }

  /**
   * reset drops the judgeStatus settings before switching to a transparent bar. keyboardEnable(true)
   * keeps the soft keyboard from covering input once content extends under the
   * status bar.
   */
  public void showImmerSiveStatusBar() {
    //顶上去并且软键盘不挡住

    mImmersionBar.reset();
    mImmersionBar.transparentStatusBar().keyboardEnable(true).init();
  }

  private void findViews() {
    llTitleContent = findViewById(R.id.title_ll_content);
    rlTitle = findViewById(R.id.title_aty_rl_titleBar);
    // The default toolbar is built in code rather than from the layout, at full width and 48dp
    // high (converted to px), and becomes the first child of the slot.
    toolBarView = new ToolBarView(this);
    toolBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        UIUtils.dip2px(this,48)));
    rlTitle.addView(toolBarView);


  }

  /*往标题加入text按钮*/

  /**
   * 往标题加入text按钮。
   */
  public void setRightText(String title, String fontName, String titlePicName, String callBackID,
      Context context, SaasWebView webView) {
    // The forwarding methods from here on always act on toolBarView, even while a select view or
    // search bar is covering it.
    toolBarView.setRightText(title, fontName, titlePicName, callBackID, context, webView);
  }

  /**
   * 删除标题上所有的text按钮
   */
  public void delAllToolBarText() {
    toolBarView.delAllToolBarText();
  }

  /**
   * 删除标题上的text按钮Id
   */
  public void delRightText(String id) {
    toolBarView.delRightText(id);
  }

  /*禁用标题栏text按钮功能*/

  /**
   * 禁用标题栏text按钮功能
   */
  public void disableRightText(String id, boolean isDisable) {
    toolBarView.disableRightText(id, isDisable);
  }

  /**
   * 动态添加标题栏文本按钮
   */
  public void addTextToolbar(final String id, final String text, String callBackID
      , Context context, SaasWebView webView) {
    toolBarView.addTextToolbar(id, text, callBackID, context, webView);
  }

  /*改变toolbar上的文字*/
  public void changeTextToolbar(final String id, String text) {
    toolBarView.changeTextToolbar(id, text);
  }

  /* 获得子页面，设置子页面*/

  /**
   * 获得子页面，设置子页面
   */
  @Override
  public void setContentView(int layoutResID) {

    // Inflating with a null parent drops the layout params declared on the XML root; the View
    // overload supplies MATCH_PARENT params instead.
    View view = View.inflate(this, layoutResID, null);
    setContentView(view);
  }

  @Override
  public void setContentView(View view) {
    // Every call appends another child to llTitleContent rather than replacing the earlier
    // content.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    llTitleContent.addView(view, layoutParams);

  }
  ///设置返回按钮
  public void setLeftTextBtnClose() {
    toolBarView.setLeftTextBtnClose();
  }

  /**
   * 代表两种事件绑定
   * back 代表关闭事情
   * home 关闭所有具体事务并返回到首页
   */
  public void showBackButton(String type, final Context context) {

    // The TextView comes from the toolbar, and each call replaces its click listener. "back" hands
    // the decision to onEventViewBeforeBack when isSubscribeViewBeforeBack is set, and otherwise
    // closes. "home" acts only when the context is a WebviewInfoActivity: it opens MainTabActivity
    // with home=false and then closes. Any other type shows the button but attaches no listener
    // here.
    TextView text = toolBarView.showBackButton(type);

    Log.i("titleBar", "showBackButton: " + type + text.getVisibility());

    switch (type) {
      case "back":
        text.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            if (isSubscribeViewBeforeBack) {
              onEventViewBeforeBack.isSubscribeViewBeforeBack(true);
            } else {
              close();
            }
          }
        });
        break;
      case "home":
        text.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (context instanceof WebviewInfoActivity) {
              Intent intent = new Intent(context, MainTabActivity.class);
              intent.putExtra("home", false);
              startActivity(intent);
              close();
            }
          }
        });
        break;
      default:
        break;

    }
  }

  public void showBackButton(String type) {
    // Passes this activity as the context, so "home" does something only when this instance is
    // itself a WebviewInfoActivity.
    this.showBackButton(type, this);
  }

  /**
   * 显示另外的返回按钮
   */
  public void showBackButtonOther(Context context) {
    showBackButton("back", context);
  }

  public TextView getTvBackButton() {
    return toolBarView.getTvBackButton();
  }

  public TextView getTvLeftButton() {
    return toolBarView.getTvLeftButton();
  }

  /* 设置标题内容*/

  /**
   * 设置标题内容
   */
  public void setTitleText(String title) {
    Log.i("titleActivity", "setTitleText" + title);
    // Narrows the title when the right side holds more than one item. For example, two right
    // buttons give 6 ems and one button gives 8. Because of this, right buttons should be added
    // before the title is set.
    if (toolBarView.getRightToolBarSize() > 1) {
      toolBarView.getTitleTextView().setMaxEms(6);
    } else {
      toolBarView.getTitleTextView().setMaxEms(8);
    }
    toolBarView.setTitleText(title);
  }

  /**
   * 设置标题显示隐藏
   */

  public void setTitleVisble(boolean visbale) {
    // Only toggles visibility; unlike addTitleRl, it never re-adds a toolbar that was detached.
    if (visbale) {
      rlTitle.setVisibility(View.VISIBLE);
    } else {
      rlTitle.setVisibility(View.GONE);
    }
  }

  public void setTitleTextColor(String textColor) {
    toolBarView.setTitleTextColor(textColor);
  }

  /*设置左侧按钮消失*/

  /**
   * 设置左侧按钮消失
   */
  public void disappearLeftButton() {
    toolBarView.disappearLeftButton();

  }

  /**
   * 清楚设置之后所有标题都没了。
   */
  public void clearTitle() {
    // Empties the title text only; the back button and right-side items stay.
    toolBarView.getTitleTextView().setText("");
  }

  public void clearRight() {
    // Clears the toolbar's own right-side bookkeeping as well as the views in its right container.
    toolBarView.clearBiaoshi();
    toolBarView.getRightLinearLayout().removeAllViews();
  }

  public interface getTouchBackListener {

    void touchBack(boolean isBack);
  }

  public void setTouchBackData(getTouchBackListener getTouchBackListener) {
    this.getTouchBackListener = getTouchBackListener;
  }

  public interface OnEventViewBeforeBack {

    void isSubscribeViewBeforeBack(boolean isBack);
  }

  public void setEventViewBefoeBack(OnEventViewBeforeBack onEventViewBefoeBack) {
    this.onEventViewBeforeBack = onEventViewBefoeBack;
  }

  public interface OnEventkeyBoardShowListener {

    void isSubscribeKeyBoardShow();
  }

  public void setOnEventkeyBoardShowListener(
      OnEventkeyBoardShowListener onEventkeyBoardShowListener) {
    this.onEventkeyBoardShowListener = onEventkeyBoardShowListener;
  }

  public interface OnEventKeyBoardHideListener {

    void isSubscribeKeyBoardHide();
  }

  public void setOnEventKeyBoardHideListener(
      OnEventKeyBoardHideListener onEventKeyBoardHideListener) {
    this.onEventKeyBoardHideListener = onEventKeyBoardHideListener;
  }

  public void addKeyboardListener() {
    // Does nothing unless isSubscribeKeyBoard was set beforehand. The listener fields are read
    // when each event fires, so they can be set after registration; when one is null, that event
    // is simply ignored.
    if (isSubscribeKeyBoard && !isAddKeyBoardListener) {
      KeyboardStatusDetector keyboardStatusDetector = new KeyboardStatusDetector();
      keyboardStatusDetector
          .setmVisibilityListener(
              new KeyboardStatusDetector.KeyboardVisibilityListener() {

                @Override
                public void onVisibilityChanged(boolean visible) {
                  Log.i("eventTest", "onVisibilityChanged: " + visible);
                  if (visible) {
                    if (onEventkeyBoardShowListener != null) {
                      onEventkeyBoardShowListener.isSubscribeKeyBoardShow();
                    }
                  } else {
                    if (onEventKeyBoardHideListener != null) {
                      onEventKeyBoardHideListener.isSubscribeKeyBoardHide();
                    }
                  }
                }
              }).registerActivity(this);
      isAddKeyBoardListener = true;
    }
  }

  public boolean isShowSelectView() {
    return isShowSelectView;
  }

  /**
   * 当要关闭的时候调用这个方法
   */
  public void moveTaskToSaasBack(boolean nonRoot) {
    // Android's moveTaskToBack with nonRoot false only takes effect when this activity is the task
    // root; the returned boolean is discarded here.
    moveTaskToBack(nonRoot);
  }
}
