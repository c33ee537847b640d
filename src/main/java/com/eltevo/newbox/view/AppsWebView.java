/*
 * Hosts a pull-to-refresh SaasWebView inside a title view and keeps the host activity's title and
 * right-hand toolbar in step with the page. The constructor inflates a content layout, creates the
 * PullToRefreshView and subscribes a listener. The listener's title callback sets the title. Its
 * font bar callback, the refresh view's toolbar-change hook and onVisible all lead to
 * resetFontBar, which rebuilds the activity's toolbar texts from the web view's right toolbar
 * entries, but only while the view is marked as showing. A URL is stored with setUrl and loaded
 * later by startLoadUrl, which records that loading began.
 */
package com.eltevo.newbox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.eltevo.newbox.R;
import com.eltevo.saaswebview.activity.base.TitleActivity;
import com.eltevo.saaswebview.dataInfo.RightToolBarInfo;
import com.eltevo.saaswebview.view.SaasWebView;
import com.eltevo.saaswebview.view.pullable.PullToRefreshView;
import com.tencent.smtt.sdk.WebView;

import java.util.Set;

public class AppsWebView extends TitleBaseView {

    /**
     * URL kept for startLoadUrl; loadUrl(String) neither reads nor changes it.
     */
    private String url;

    /**
     * Becomes true only in startLoadUrl; loadUrl and reloadUrl leave it as it is.
     */
    private boolean isLoad = false;
	/**
	 * Title bar options that callers set and read back; nothing else in this class uses them.
	 */
	private boolean isShowTitleBar;
	private String titleBarColor;
	private String titleBarTextColor;
    private PullToRefreshView pullableSaasWebview;

    public AppsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View contentView = LayoutInflater.from(context).inflate(R.layout.app_web_view,null);
        setContentView(contentView);
        findView();
        // pullableSaasWebview is null until findView runs, so the listener and toolbar hook can
        // only be registered after it.
        pullableSaasWebview.getSaasWebView().addSaasWebviewListener(listener);
        pullableSaasWebview.setOnRefreshToolBarListener(new PullToRefreshView.onRefreshToolBarListener() {
            @Override
            public void onToolBarHasChange(SaasWebView webView) {
                android.util.Log.i("toolBarTest", "AppWebview+onToolBarHasChange: ");
                resetFontBar();
            }
        });
    }
    public AppsWebView(Context context){
        this(context,null);
    }
    public void setUrl(String url){
        this.url = url;
    }

    public void startLoadUrl(){
        Log.i("jerryTest", "startLoadUrl: "+url);
        // Passes the stored value as it is, which is null if setUrl was never called.
        pullableSaasWebview.getSaasWebView().loadUrl(url);
        isLoad = true;
    }

    public void loadUrl(String url) {
        pullableSaasWebview.getSaasWebView().loadUrl(url);
    }

    public void reloadUrl() {
        pullableSaasWebview.getSaasWebView().clearRightToolBarData();
        pullableSaasWebview.getSaasWebView().reload();
    }

    private void findView(){
        // The refresh view is created in code with this view's context rather than inflated, and
        // is then placed in the content area.
        pullableSaasWebview = new PullToRefreshView(getContext());
        addViewToContent(pullableSaasWebview);
    }

    /**
     * Only the title and font bar callbacks act. Progress, timer, page start and finish, error and
     * URL-change events are ignored here.
     */
    SaasWebView.SaasWebviewListener listener = new SaasWebView.SaasWebviewListener() {
        @Override
        public void onReceiverTitle(String title) {
            setTitle(title);
        }

        @Override
        public void onReceiveTitleFontBar() {
            resetFontBar();
        }

        @Override
        public void onProgressChange(int newProgress) {

        }

        @Override
        public void onCancelTimer() {

        }

        @Override
        public void onStart(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onFinish(WebView view, String url) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode) {

        }

        @Override
        public void onUrlChange(String url) {

        }
    };

    public boolean getIsLoad(){
        return isLoad;
    }

    @Override
    protected void onDetachedFromWindow() {
        android.util.Log.i("toolBarTest", "AppsWebveiw: 消失了");
        // Detached, this view gets no title or toolbar callbacks; attaching adds the listener again.
        pullableSaasWebview.getSaasWebView().removeSaasWebViewListener(listener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        pullableSaasWebview.getSaasWebView().addSaasWebviewListener(listener);

    }

    public PullToRefreshView getPullableSaasWebview() {
        return pullableSaasWebview;
    }

    public void resetFontBar(){
        // While isShowing() is false this returns at once, so an instance not marked as showing
        // leaves the activity toolbar untouched.
        boolean isShowing = isShowing();
        if(!isShowing){
            return;
        }
        SaasWebView saasWebView = pullableSaasWebview.getSaasWebView();
        // The context must be a TitleActivity; any other context makes this cast throw
        // ClassCastException.
        TitleActivity titleActivity = (TitleActivity)getContext();
        //删除之前的工具栏
        titleActivity.delAllToolBarText();
        // With right bar data, setRightText is called once per entry after the clear above.
        // Otherwise the toolbar is cleared a second time and left empty.
        if(saasWebView.getHaveRightBar()){
            Set<RightToolBarInfo> rightToolBars = saasWebView.getRightToolBars();
            android.util.Log.i("toolBarTest", "resetFontBar:右边有数据 "+rightToolBars.size());
            for(RightToolBarInfo i : rightToolBars){
                titleActivity.setRightText(i.getTextId(), i.getFontFamily(), i.getFontName(),
                        i.getCallBackId(), getContext(), saasWebView);
            }
        }else{
            android.util.Log.i("toolBarTest", "resetFontBar:右边无数据 ");
            titleActivity.delAllToolBarText();
        }
    }




    @Override
    public void onVisible() {
        super.onVisible();
        resetFontBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }

    public boolean getIsShowWebError() {
        return pullableSaasWebview.getIsShowWebError();
    }

    public boolean isShowTitleBar() {
        return isShowTitleBar;
    }

    public void setProgressbarVisible(boolean visible) {
        // Only ever hides the progress bar; passing true leaves its visibility unchanged.
        if (!visible){
            pullableSaasWebview.getProgressBar().setVisibility(GONE);
        }
    }

    public void setShowTitleBar(boolean showTitleBar) {
		isShowTitleBar = showTitleBar;
	}

	public String getTitleBarColor() {
		return titleBarColor;
	}

	public void setTitleBarColor(String titleBarColor) {
		this.titleBarColor = titleBarColor;
	}

	public String getTitleBarTextColor() {
		return titleBarTextColor;
	}

	public void setTitleBarTextColor(String titleBarTextColor) {
		this.titleBarTextColor = titleBarTextColor;
	}

    public SaasWebView getSaasWebView() {
        return pullableSaasWebview.getSaasWebView();
    }

    /**
     * Returns the same object as getPullableSaasWebview.
     */
    public PullToRefreshView getPullSaasWebview() {
        return pullableSaasWebview;
    }
}
