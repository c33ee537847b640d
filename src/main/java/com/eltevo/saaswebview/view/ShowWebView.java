/*
 * A LinearLayout that inflates a PullToRefreshView and forwards every web operation to the
 * SaasWebView that view owns. Building it also asks a hosting TitleActivity to clear its
 * right-side toolbar text, so that the page loaded next starts with no stale items.
 */
package com.eltevo.saaswebview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.activity.TitleActivity;
import com.eltevo.saaswebview.dataInfo.RightToolBarInfo;
import com.eltevo.saaswebview.view.pullable.PullToRefreshView;

import java.util.ArrayList;
import java.util.Set;

public class ShowWebView extends LinearLayout {
    private Context context;
    private PullToRefreshView pullToRefreshView;

    public ShowWebView(Context context) {
        this(context, null);
    }

    public ShowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    //下拉刷新
    private void init() {
        // The layout is inflated without a root and then added, so this LinearLayout's default
        // child params apply rather than those in the XML root.
        pullToRefreshView = (PullToRefreshView) inflate(getContext(), R.layout.show_webview_view, null);
        addView(pullToRefreshView);
        delAllToolBar();
    }

    /**
     * 删除右侧的toolbar
     */
    private void delAllToolBar() {
        if (getContext() instanceof TitleActivity) {
            Log.i("jerryTest", "delAllToolBar: 删除右边toolbar再加载");
            ((TitleActivity) getContext()).delAllToolBarText();
        }
    }

    public void loadUrl(String url) {
        Log.i("jerryTest", "ShowWebview+loadUrl: " + url);
        getSaasWebView().loadUrl(url);
    }

    /**
     * Picks one URL from the list by index, for example index 1 of [a, b] loads b. An index
     * outside the list throws IndexOutOfBoundsException.
     */
    public void loadUrl(int wbvPosition, ArrayList<String> urls) {
        Log.i("jerryTest", "loadUrl: " + urls.get(wbvPosition));
        getSaasWebView().loadUrl(urls.get(wbvPosition));
    }

    public void doCallBack(String callBackId, String value, boolean bool) {
        getSaasWebView().doCallBack(callBackId, value, bool);
    }

    public String getTitle() {
        return getSaasWebView().getTitle();
    }

    public boolean getHaveRightToolBar() {
        return getSaasWebView().getHaveRightBar();
    }

    public Set<RightToolBarInfo> getRightToolBars() {
        return getSaasWebView().getRightToolBars();
    }

    /**
     * Each delegating method goes through here, which relies on init having set pullToRefreshView;
     * both constructors do that.
     */
    public SaasWebView getSaasWebView() {
        return pullToRefreshView.getSaasWebView();
    }

    //下拉刷新
    public PullToRefreshView getPullSaasWebview() {
        return pullToRefreshView;
    }
}
