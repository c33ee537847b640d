/*
 * Hosts the main screen: from the loaded configuration it either builds one ShowWebView per
 * bottom-bar entry inside a ViewFlipper, with a matching row of weighted TabButtons, or, when a
 * monopoly URL is set, one full-screen page with the bar and divider hidden. onCreate finds the
 * views, registers a network listener, caches the connectivity state, adds the pages and then the
 * buttons, so that a button's position in the bar matches the page at the same flipper index. Tab
 * selection, network changes, sign-in, scan results and back presses all act on whichever page the
 * flipper is showing.
 */
package com.eltevo.saaswebview.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.boadcastReceiver.NetBroadcastReceiver;
import com.eltevo.saaswebview.boadcastReceiver.NetEvent;
import com.eltevo.saaswebview.component.PushChooseManager;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.dataInfo.RightToolBarInfo;
import com.eltevo.saaswebview.http.obj.ConfigBean;
import com.eltevo.saaswebview.http.obj.ConfigBean.MainBean.BarsBean;
import com.eltevo.saaswebview.serviceModel.WebViewService;
import com.eltevo.saaswebview.serviceModelFactory.ServiceResult;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.eltevo.saaswebview.utils.downloadUtils.SaasDownLoadUtils;
import com.eltevo.saaswebview.utiletool.otherUtils.NetManager;
import com.eltevo.saaswebview.utils.otherUtils.OpenFile;
import com.eltevo.saaswebview.utils.viewUtils.DownLoadNotification;
import com.eltevo.saaswebview.view.MustUpdateDialog;
import com.eltevo.saaswebview.view.SaasWebView;
import com.eltevo.saaswebview.view.ShowWebView;
import com.eltevo.saaswebview.view.TabButton;
import com.eltevo.saaswebview.view.pullable.PullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainTabActivity extends WebActivity {
	private NetEvent netEvent;
	/**
	 * Connectivity at the last check; set in init from NetManager and updated by dealNetchange.
	 * selectTabButton reads it to choose between the error view and the page.
	 */
	private boolean isNet;
	LinearLayout llBottom;
	View viewLine;
	ViewFlipper viewFlipper;
	/**
	 * Number of configured bars; set by both setViewUrl and launchTabview.
	 */
	private int tabNum;
	private MustUpdateDialog dialog;
	private AppContext.UfficeListener listener;
	/**
	 * True when the config gives a monopoly URL. Then only one page exists, no tab buttons are
	 * built, and onBackPressed takes the web-history path.
	 */
	private boolean isMonipoly = false;
	private String monopolyUrl;
	/**
	 * Refresh action per tab, parallel by index to viewUrl and only filled in tab mode; a missing
	 * action is stored as "no", and "everytime-new" makes selectTabButton reload that page each
	 * time it is chosen.
	 */
	private ArrayList<String> isRefresh;
	private ArrayList<String> viewUrl;
	/**
	 * In tab mode onBackPressed does nothing when this equals WebViewService.NONECODE; any other
	 * value sends the task back.
	 */
	public int backCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("jerryTest", "MainTabActivity: here");

		setContentView(R.layout.activity_main_tab);
		initView();
		addNetChangerListener();
		NetBroadcastReceiver.addNetListener(netEvent);
		// init sets isNet before launchTabview selects the first tab, which reads it.
		init();
		// runOnUiThread runs this at once because onCreate is already on the UI thread, so
		// isMonipoly is set before the check below and the pages exist before any button selects
		// them.
		setViewUrl();
		if (!isMonipoly) {
			launchTabview();
		}
		Log.i("jerryTest", "onCreate: " + app.isRemindUpdata() + "   " + app.isLogin());
		// The update prompt appears only when a reminder is flagged and the user is signed in.
		if (app.isRemindUpdata() && app.isLogin()) {
			showUpdateDialog(app.getRemindUpdateTitle(), app.getRemindUpdateContent());
		}
	}

	private void initView() {
		llBottom = findViewById(R.id.main_tab_ll_bottom);
		viewFlipper = findViewById(R.id.main_tab_vf);
		viewLine = findViewById(R.id.main_tab_line);
	}

	private void setViewUrl() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ConfigBean local = app.getConfig();
				// A null config leaves the flipper empty; launchTabview then shows its error
				// toast.
				if (local != null) {
					String baseUri = local.getBaseURI();
					monopolyUrl = local.getMain().getMonopolyUrl();
					if (TextUtils.isEmpty(monopolyUrl)) {
						isMonipoly = false;
						isRefresh = new ArrayList<>();
						viewUrl = new ArrayList<>();
						List<BarsBean> bars = local.getMain().getBars();
						tabNum = bars.size();
						Log.i("jerryTest", "getFragmentUrl: 得到需要几个fragment的数"+tabNum);
						for (int i = 0; i < tabNum; i++) {
							BarsBean.DefaultBean defaultBean = bars.get(i).getDefaultX();
							// A "~" in a configured URL stands for the base URI: with base "B",
							// "~/home" becomes "B/home".
							String url = defaultBean.getUrl().replace("~", baseUri);
							String action = defaultBean.getAction();
							Log.i("jerryTest", "是否需要刷新: "+action);
							if(action == null){
								action = "no";
							}
							Log.i("jerryTest", "run: "+url);
							isRefresh.add(action);
							viewUrl.add(url);
						}

						// Each page receives its own index and the whole URL list; page x in the
						// flipper belongs to bar x, which selectTabButton depends on.
						for (int x = 0; x < tabNum; x++) {
							ShowWebView showWebView = new ShowWebView(MainTabActivity.this);
							showWebView.loadUrl(x,viewUrl);
							viewFlipper.addView(showWebView, x);
						}
					}else {
						Log.i("jerryTest", "run: +单独一个网页的情况");
						String monopolyUrlnow = monopolyUrl.replace("~", baseUri);
						isMonipoly = true;
						ShowWebView showWebView = new ShowWebView(MainTabActivity.this);
						showWebView.loadUrl(monopolyUrlnow);
						viewFlipper.addView(showWebView,0);
						// In single-page mode the divider and bottom bar are hidden, so llBottom
						// has no buttons.
						viewLine.setVisibility(View.GONE);
						llBottom.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	private void addNetChangerListener() {
		netEvent = new NetEvent() {

			@Override
			public void onNetChange(int netMobile) {
				dealNetchange(netMobile);
			}
		};
	}

	private void showUpdateDialog(String title, String content) {
		Log.i("jerryTest", "showUpdateDialog: ");
		// The left button only dismisses the dialog; the right one downloads the update as "<app
		// name>.apk".
		dialog = new MustUpdateDialog.Builder(this).setRightText("立即更新").setLeftText("忽略")
				.setLeftOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}).setTitleText(title).setContentText(content).setRightOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 下载
						SaasDownLoadUtils manager = SaasDownLoadUtils.getInstance();
						manager.downLoadFiles(app.getRemindUpdateUrl(),
								app.getAppName() + ".apk");
						manager.setDownLoadStateListener(new SaasDownLoadUtils.OnDownloadChangeListener() {
							@Override
							public void onStart(boolean isSuccess) {
								if (!isSuccess) {
									// 失败
									Log.i("jerryTest", "onStart: download failed");
								}
							}

							@Override
							public void onDownloading(int progress) {
								// A new notification object is created on every progress callback
								// and is given that progress value.
								DownLoadNotification downLoadNotification = new DownLoadNotification(MainTabActivity.this);
								downLoadNotification.showCustomProgressNotify(progress,"正在下载","下载文件");
								downLoadNotification.setNotify(progress);
							}

							@Override
							public void onFinish(File file, Uri uri) {
								String filePath = file.getAbsolutePath();
								// 下载完成，打开
								Intent intent = OpenFile.openFile(filePath);
								MainTabActivity.this.startActivity(intent);
								finish();
							}

						});
					}

				}).create();
		dialog.show();
	}

	private void launchTabview() {
		Log.i("jerryTest", "launchTabView:加载下方按钮");
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ConfigBean configBean = app.getConfig();
				if (configBean == null) {
					Toast.makeText(ContextUtils.getContext(), "加载配置信息异常", Toast.LENGTH_SHORT).show();
				} else {
					String baseUri = configBean.getBaseURI();
					List<BarsBean> bars = configBean.getMain().getBars();
					tabNum = bars.size();
					// Builds one button per bar, in config order, so button i matches flipper page
					// i.
					for (int i = 0; i < bars.size(); i++) {
						BarsBean barsBean = bars.get(i);
						final TabButton tabButton = new TabButton(MainTabActivity.this);
						BarsBean.DefaultBean defaultBean = barsBean.getDefaultX();
						BarsBean.HoverBean hoverBean = barsBean.getHover();
						String url = defaultBean.getUrl().replace("~", baseUri);
						String defaultImg = defaultBean.getIconURI().replace("~", baseUri);
						String hoverImg = hoverBean.getIconURI().replace("~", baseUri);
						tabButton.setLinkUrl(url);
						tabButton.setText(defaultBean.getText());
						// A title-bar colour that cannot be parsed is only logged, and the
						// selected text colour is not set by this call.
						try {
							tabButton.setTextSelectColor(Color.parseColor(configBean.getTitleBar().getColor()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						tabButton.setDefaultImgUrl(defaultImg);
						tabButton.setSelectImgUrl(hoverImg);
						// The tag holds the bar index.
						tabButton.setTag(i);
						tabButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								selectTabButton(tabButton);
							}
						});
						// Zero width with weight 1 splits the bar evenly, for example four buttons
						// at a quarter each.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
						lp.weight = 1;
						llBottom.addView(tabButton, lp);
						// The first button is selected as soon as it is added, which shows page 0
						// and its title.
						if (i == 0) {
							selectTabButton(tabButton);
						}
					}
				}
			}
		});

	}

	/**
	 * Walks the bar's children, and the matching button's child index is used directly as the
	 * flipper index, so the bar must hold only the buttons and in page order. Every other button
	 * is deselected. Passing null deselects all of them.
	 */
	private void selectTabButton(TabButton button) {
		Log.i("jerryTest", "几个按钮: "+llBottom.getChildCount());
		for (int i = 0; i < llBottom.getChildCount(); i++) {
			if (llBottom.getChildAt(i) instanceof TabButton) {
				final TabButton tabButton = (TabButton) llBottom.getChildAt(i);
				if (tabButton == button) {
					viewFlipper.setDisplayedChild(i);
					Log.i("jerryTest", "展示view " +i+"1");
					// While offline the page shows its no-network view and the title and right bar
					// are cleared; the chosen button is not marked as selected.
					if (!isNet) {
						showNetErrorVIew(true);
						clearRight();
						clearTitle();
					} else {
						viewFlipper.setDisplayedChild(i);

						final ShowWebView showWebView = (ShowWebView) viewFlipper.getCurrentView();
						showWebView.getPullSaasWebview().changeNoNetStatus(false);
						// The toolbar listener updates the title and right bar only while this
						// page is still the one displayed, so a late change on a hidden page does
						// not overwrite the visible tab's bar.
						showWebView.getPullSaasWebview().setOnRefreshToolBarListener(new PullToRefreshView.onRefreshToolBarListener() {
							@Override
							public void onToolBarHasChange(SaasWebView saasWebView) {
								Log.i("toolBarTest", "onToolBarHasChange: +触发监听");
								boolean haveRightBar = saasWebView.getHaveRightBar();
								if (haveRightBar) {
									if(viewFlipper.getCurrentView() == showWebView){
										resetRightText(showWebView);
										setTitleText(showWebView.getTitle());
									}
								}
							}
						});
						Log.i("titleTextTest", "点击tabbutton得到: "+showWebView.getTitle());
						String title = showWebView.getTitle();
						setTitleText(showWebView.getTitle());
						if (showWebView.getHaveRightToolBar()) {
							resetRightText(showWebView);
						} else {
							clearRight();
						}
						// "everytime-new" clears the page's right-toolbar data and reloads it on
						// every selection.
						if (isRefresh.get(i).equals("everytime-new")){
							showWebView.getSaasWebView().clearRightToolBarData();
							showWebView.getSaasWebView().reload();
						}
						tabButton.setSelect(true);
					}
				} else {
					tabButton.setSelect(false);
				}
			}
		}
	}

	/**
	 * When the page has any right-toolbar entries, the bar is cleared first and then gets one text
	 * per entry, each bound to this page's SaasWebView for its callback id. An empty set changes
	 * nothing.
	 */
	private void resetRightText(ShowWebView showWebView) {
		Set<RightToolBarInfo> rightToolBars = showWebView.getRightToolBars();
		Log.i("jerryTest", "resetRightText: "+rightToolBars.size());
		if (rightToolBars.size()>1){
			clearRight();
		}else if (rightToolBars.size()> 0){
			clearRight();
		}
		for (RightToolBarInfo rightToolBar : rightToolBars) {
			Log.i("jerryTest", "文字的Id: "+rightToolBar.getTextId());
			setRightText(rightToolBar.getTextId(),rightToolBar.getFontFamily(),rightToolBar.getFontName(),rightToolBar.getCallBackId(),this,
					showWebView.getSaasWebView());
		}
	}

	private void init() {
		// A network state of -1 means no connection.
		isNet = NetManager.getNetWrokState(this) != -1;
		// On sign-in, push binding runs on a background thread while the current page drops its
		// right-toolbar data and reloads.
		listener = new AppContext.UfficeListener() {

			@Override
			public void onSignIn() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						PushChooseManager.getInstance().bindPush();
					}
				}).start();
				ShowWebView showWebView = (ShowWebView) viewFlipper.getCurrentView();
				showWebView.getSaasWebView().clearRightToolBarData();
				Log.i("jerryTest", "MainTab onSignIn: "+showWebView.getSaasWebView().getUrl()+"\nviewFipper中有： "+viewFlipper.getChildCount());
				showWebView.getSaasWebView().reload();
			}

			@Override
			public void onSignOut() {

			}
		};
		// The sign-in listener is registered only in single-page mode.
		if(app.getConfig()!=null && app.getConfig().getMain()!=null && !TextUtils.isEmpty(app.getConfig().getMain().getMonopolyUrl())){
			app.addUfficeLoginListener(listener);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Log.i("jerryTest", "onNewIntent: here");
		// An intent carrying "home"=true returns to the first tab.
		boolean onRootTab = getIntent().getBooleanExtra("home",false);
		if (onRootTab){
			selectTabButton(getFirstTabButton());
		}
		Log.i("actionlog", "url=: "+url);
		Log.i("jerryTest", "onNewIntent: "+onRootTab);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result code 0 carry a scan result and a callback id for the current page.
		if(requestCode == 0 && resultCode == 0){
			if (data ==null){
				return;
			}
			Bundle bundle = data.getExtras();
			String callbackId = bundle.getString("callbackId");
			String scanResult = bundle.getString("data");
			// The result's data is set to the placeholder "$$$$", serialized, and then the quoted
			// placeholder is replaced by scanResult as it is. An empty result becomes the two
			// characters "" so that the slot is not left blank.
			if("".equals(scanResult)){
				scanResult = "\"\"";
			}
			ServiceResult result= new ServiceResult();
			result.setData("$$$$");
			String resultStr = result.toResult().replace("\""+"$$$$"+"\"", scanResult);
			((ShowWebView) viewFlipper.getCurrentView()).doCallBack(callbackId,resultStr,true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示和隐藏无网络状态的view
	 *
	 * @param isShow
	 */
	private void showNetErrorVIew(boolean isShow) {
		((ShowWebView) viewFlipper.getCurrentView()).getPullSaasWebview().changeNoNetStatus(isShow);
	}

	/**
	 * 获取到第一个tab按钮
	 */
	private TabButton getFirstTabButton() {
		// Returns the first TabButton in the bar, or null when there is none, as in single-page
		// mode.
		TabButton button = null;
		for (int i = 0; i < llBottom.getChildCount(); i++) {
			if (llBottom.getChildAt(i) instanceof TabButton) {
				return (TabButton) llBottom.getChildAt(i);
			}
		}
		return button;
	}


	/**
	 * 网络状态监听
	 *
	 * @param netMobile 网络状态，-1 表示无网络
	 */
	public void dealNetchange(int netMobile) {
		Log.i("netState", "dealNetchange: " + netMobile);
		// States 1 and 0 both count as connected and hide the error view, -1 shows it, and any
		// other value leaves everything unchanged.
		if (netMobile == 1) {
			isNet = true;
			showNetErrorVIew(false);
		} else if (netMobile == 0) {
			showNetErrorVIew(false);
			isNet = true;
		} else if (netMobile == -1) {
			isNet = false;
			showNetErrorVIew(true);
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("jerryTest", "onDestroy: mainTab销毁了\t");
		// Unregisters both listeners so that a destroyed activity no longer receives sign-in or
		// network callbacks.
		app.removeUfficeLoginListener(listener);
		NetBroadcastReceiver.removeNetListener(netEvent);
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		Log.i("jerryTest", "onBackPressed: +MainAab");
		// When the page's script intercepts back, the press goes to the script subscribers instead
		// of being handled natively.
		if(!isInterceptNative) {

			if (isMonipoly) {
				Log.i("jerryTest", "onBackPressed: 主界面是单独一个网页的情况 ");
				// With web history enabled, a URL listed in the page's saved disable set sends the
				// task back, otherwise the page goes back in its history if it can, and otherwise
				// moveTaskToSaasBack(false) runs. A null set does nothing.
				if (app.isUseWebviewHistory()) {
					HashSet<String> haveParamUrls = ((ShowWebView) viewFlipper.getCurrentView()).getSaasWebView().getSaveNeedDisableUrl();
					if (haveParamUrls != null) {
						if (haveParamUrls.contains(((ShowWebView) viewFlipper.getCurrentView()).getSaasWebView().getUrl())) {
							moveTaskToSaasBack(true);
						} else if (((ShowWebView) viewFlipper.getCurrentView()).getSaasWebView().canGoBack()) {
							((ShowWebView) viewFlipper.getCurrentView()).getSaasWebView().goBack();
							Log.i("jerryTest", "onBackPressed: +回退了上一个页面");
						} else {
							moveTaskToSaasBack(false);
							Log.i("jerryTest", "onBackPressed: +不能回退");
						}
					}
				} else {
					// Without web history, back always moves the task to the background.
					moveTaskToSaasBack(true);
				}
			} else {
				if (backCode == WebViewService.NONECODE){
					Log.i("jerryTest", "onBackPressed: ==noneCode");
				}else{
					Log.i("jerryTest", "onBackPressed: +最原始的返回");
					moveTaskToSaasBack(true);
				}
			}
		}else{
			Log.i("jerryTest", "onBackPressed: js拦截" );
			// An onBackPressed subscriber takes precedence over a ViewBeforeBack subscriber, and
			// only one of them is notified.
			if(isSubscribeOnBackPressed){
				if(getTouchBackListener!=null){
					Log.i("jerryTest", "onBackPressed: js拦截BackPressed事件" );
					getTouchBackListener.touchBack(true);
				}
			}else if(isSubscribeViewBeforeBack){
				if(onEventViewBeforeBack!=null){
					Log.i("jerryTest", "onBackPressed: js拦截当前页面ViewBeforeBack事件" );
					onEventViewBeforeBack.isSubscribeViewBeforeBack(true);
				}
			}
		}


	}
}
