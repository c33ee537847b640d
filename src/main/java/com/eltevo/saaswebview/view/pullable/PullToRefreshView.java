/*
 * Combines a SaasWebView inside a pull-to-refresh frame with a progress bar and a ViewFlipper of
 * status pages. Web view callbacks drive the display: progress moves the bar, while errors and
 * received titles post message codes to a main-looper Handler, which picks the flipper page. A
 * pull is allowed only after the web view's refresh listener has set canDoRefresh, and starting
 * one clears the right toolbar data and reloads. initView must run before addLogic because the
 * listeners attach to the views it looks up.
 */
package com.eltevo.saaswebview.view.pullable;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.activity.base.TitleActivity;
import com.eltevo.saaswebview.storage.DataManager;
import com.eltevo.saaswebview.view.SaasWebView;
import com.eltevo.saaswebview.view.refreshView.PtrClassicFrameLayout;
import com.eltevo.saaswebview.view.refreshView.PtrFrameLayout;
import com.eltevo.saaswebview.view.refreshView.PtrHandler;
import com.tencent.smtt.sdk.WebView;

public class PullToRefreshView extends LinearLayout {
    private static final String TAG = "SaasWebView+Pull";
    /**
     * Message codes read by handler; each one selects a single flipper page.
     */
    private static final int SHOW_LONG_TIME = 301;
    private static final int SHOW_500_ERROR = 302;
    private static final int SHOW_404_ERROR = 303;
    private static final int SHOW_NORMAL_VIEW = 304;
    private static final int SHOW_NO_NET = 305;
    /**
     * Only onReceivedError assigns this, and it sets it to true, so getIsShowWebError reports
     * whether any error has arrived since construction.
     */
    private boolean isError = false;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private SaasWebView saasWebView;
    private ProgressBar progressBar;
    private ViewFlipper viewFlipper;
    private LinearLayout llError;
    private Button btnNoNet;
    private Animation animOut;
    /**
     * Kept so that refresh and title handling can check which activity hosts this view.
     */
    private Context context;

    private onRefreshToolBarListener onRefreshToolBarListener;

    /**
     * Starts false, so pulling stays disabled until the web view reports otherwise.
     */
    private boolean canDoRefresh = false;
    public PtrHandler mPtrHandler = new PtrHandler() {
        //检测是否可以下拉刷新
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return canDoRefresh;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Toolbar data is cleared before the reload so the reloaded page can supply its own.
            saasWebView.clearRightToolBarData();
            saasWebView.reload();
            // The sidebar is collapsed only when the host is a TitleActivity; other hosts just
            // reload.
            if (context instanceof TitleActivity) {
                //如果是有sidebar的界面就收起来
                if (((TitleActivity) context).isShowSelectView()) {
                    ((TitleActivity) context).removeSelectView();
                }
            }
        }
    };

    public interface onRefreshToolBarListener {
        void onToolBarHasChange(SaasWebView saasWebView);
    }

    public void setOnRefreshToolBarListener(onRefreshToolBarListener onRefreshToolBarListener) {
        this.onRefreshToolBarListener = onRefreshToolBarListener;
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
//初始化
        this.context = context;
        // handler and the other field initializers have already run at this point, so messages
        // sent from callbacks registered in addLogic always find a handler.
        initView();
//添加逻辑
        addLogic();
    }

    /**
     * 初始化视图
     */

    private void initView() {
        // Inflated with this as the parent, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_view, this);

        ptrClassicFrameLayout = findViewById(R.id.pull_to_refresh_view_frame);
        ptrClassicFrameLayout.setPtrHandler(mPtrHandler);
        saasWebView = findViewById(R.id.pull_to_refresh_view_webview);
        progressBar = findViewById(R.id.pull_to_refresh_view_pb);
//        子视图分别对应的是加载成功,没有网络,加载错误,404
        viewFlipper = findViewById(R.id.pull_to_refresh_view_vf);
        // Starts on the content page.
        viewFlipper.setDisplayedChild(0);

        //初始化错误字样
        View NoNetView = viewFlipper.getChildAt(1);
        // Children are looked up by position, so the flipper's child order in the layout must
        // match the indices used in handler.
        btnNoNet = NoNetView.findViewById(R.id.status_no_net_btn);
        View ErrorView = viewFlipper.getChildAt(2);
        llError = ErrorView.findViewById(R.id.status_error_view_ll);

        //配置里没有开启时不展示progressBar
        if (!DataManager.Companion.getInstance().getConfigBean().isDefaultShowProgressBar()) {
            // onProgressChange checks the same config flag, so once hidden here the bar never
            // reappears.
            progressBar.setVisibility(GONE);
        }
    }

    private void addLogic() {
        saasWebView.addSaasWebviewListener(new SaasWebView.SaasWebviewListener() {
            @Override
            public void onUrlChange(String url) {

            }

            @Override
            public void onProgressChange(int progress) {
                // Posted to this view's queue so the bar and frame are only touched on the UI
                // thread.
                PullToRefreshView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DataManager.Companion.getInstance().getConfigBean().isDefaultShowProgressBar()) {
//进度达到95时视为加载完成，淡出进度条并结束刷新
                            if (progress >= 95) {
                                // Example: progress 60 shows the bar at 60, and progress 95 fades
                                // it and ends any pull refresh.
                                progressBar.startAnimation(animOut);
                                ptrClassicFrameLayout.refreshComplete();
                            } else {
                                // Re-shown on each lower value because an earlier fade left it
                                // GONE, and its kept faded state is cleared.
                                progressBar.clearAnimation();
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setProgress(progress);
                            }
                        }
                    }
                });
            }

            @Override
            public void onStart(WebView webView, String url, Bitmap favicon) {
                Log.i(TAG, "onStart: " + url);
            }

            @Override
            public void onFinish(WebView webView, String url) {
                Log.d(TAG, "加载完成" + url);
                // Ending the refresh here as well means a pull finishes even when the config hides
                // the progress bar.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode) {
                Log.i("jerryTest", "网页错误代码: " + errorCode);
                isError = true;
                // A 404 code selects the 404 page; every other code selects the generic error
                // page.
                handler.sendEmptyMessage(errorCode == 404 ? SHOW_404_ERROR : SHOW_500_ERROR);
            }

            @Override
            public void onReceiverTitle(String title) {
                Log.i(TAG, "onReceiverTitle: " + title);

                // isNormalTitle is true when the title contains ':' or '/', and in that case the
                // title is not applied: "page/1" is skipped, "Home" is shown.
                boolean isNormalTitle = false;
                //标题中包含:或/这类路径时就不显示
                if (title.contains(":") || title.contains("/")) {
                    //标题中出现路径的标题
                    isNormalTitle = true;
                }
                Log.i("SaasTitle","是否包含:和/ "+isNormalTitle);

                if (!isNormalTitle){
                    Log.i("SaasTitle", "run: "+title);
                    // Only a WebviewInfoActivity host gets its title text and colour updated.
                    if (getContext() instanceof WebviewInfoActivity) {
                        Log.i("SaasTitle", "settitle: "+title);
                        ((WebviewInfoActivity) getContext()).setTitleText(title);
                        ((WebviewInfoActivity) getContext()).setTitleTextColor(DataManager.Companion.getInstance().getConfigBean().getTitleBar().getColor());
                    } else {
                        Log.i("SaasTitle", "notitleActivity: "+"");
                    }
                }
                // Sent whether or not the title was applied; messages are handled in send order,
                // so a title received after an error replaces the error page with the content
                // page.
                handler.sendEmptyMessage(SHOW_NORMAL_VIEW);
            }

            @Override
            public void onCancelTimer() {
            }

            @Override
            public void onReceiveTitleFontBar() {
                Log.i("toolBarTest", "onReceiveTitleFontBar: pull收到了");
                if (onRefreshToolBarListener != null) {
                    onRefreshToolBarListener.onToolBarHasChange(saasWebView);
                }
            }
        });
        llError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击重新加载
                Log.i("SaasTitle", "onClick: 点击了"+viewFlipper.getDisplayedChild());
                // Tapping the error page reloads without switching pages; the flipper changes only
                // when a later title or other message arrives.
                saasWebView.clearRightToolBarData();
                saasWebView.reload();
            }
        });

        btnNoNet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("jerryTest", "onClick: 点击了无网络");
                saasWebView.clearRightToolBarData();
                saasWebView.reload();
                // Unlike the error tap, this returns to the content page immediately, before the
                // reload finishes.
                handler.sendEmptyMessage(SHOW_NORMAL_VIEW);
            }
        });
//是否可以下拉刷新的监听
        saasWebView.setSaasWebviewRefreshListener(new SaasWebView.SaasWebviewRefreshListener() {
            @Override
            public void setRefresh(boolean isRefresh) {
//记录是否允许下拉刷新
                canDoRefresh = isRefresh;
                Log.i(TAG, "setRefresh: " + canDoRefresh);
            }
        });

        animOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        // Keeps the faded state after the animation, until the bar shows again. The end callback
        // then hides the bar.
        animOut.setFillAfter(true);
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar becomes GONE only after the fade ends, so it stays visible while it
                // fades out.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Bound to the main looper, so messages sent from any thread change the flipper on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LONG_TIME:
                    Log.i(TAG, "handleMessage: 超时");
                    viewFlipper.setDisplayedChild(2);
                    break;
                case SHOW_500_ERROR:
                    Log.i(TAG, "handleMessage: 显示的是" + viewFlipper.getChildCount());

                    // Switches to the error page only when it is not already displayed.
                    if (viewFlipper.getDisplayedChild() != 2) {
                        Log.i(TAG, "handleMessage: 显示的是错误2页面");
                        viewFlipper.setDisplayedChild(2);
                        Log.i(TAG, "handleMessage:" + viewFlipper.getDisplayedChild());
                    } else {
                        Log.i(TAG, "handleMessage: 显示的不是错误2页面");
                    }
                    break;
                case SHOW_404_ERROR:
                    Log.i(TAG, "handleMessage: 404页面");
                    viewFlipper.setDisplayedChild(3);
                    break;
                case SHOW_NORMAL_VIEW:
                    Log.i(TAG, "handleMessage: 显示正确页面" + viewFlipper.getDisplayedChild());

                    // Same guard for the content page, so repeated titles cause no page change.
                    if (viewFlipper.getDisplayedChild() != 0) {
                        viewFlipper.setDisplayedChild(0);
                    }
                    break;
                case SHOW_NO_NET:
                    Log.i(TAG, "handleMessage: 显示无网络");
                    viewFlipper.setDisplayedChild(1);
                    break;
            }
        }
    };

    public boolean getIsShowWebError() {
        return isError;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public SaasWebView getSaasWebView() {
        return saasWebView;
    }

    /**
     * true shows the no-network page and false the content page; both go through handler, so this
     * can be called from any thread.
     */
    public void changeNoNetStatus(boolean status) {
        if (status) {
            //无网络
            handler.sendEmptyMessage(SHOW_NO_NET);
        } else {
            handler.sendEmptyMessage(SHOW_NORMAL_VIEW);
        }
    }
}
