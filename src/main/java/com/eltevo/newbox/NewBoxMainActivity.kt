/*
 * Builds and runs the main screen: a ViewFlipper of AppsWebView pages set up from the config held
 * by DataManager. If the config gives a monopoly URL, the screen is one full-screen page with the
 * bottom bar hidden; otherwise it is one page per bottom-bar tab, added in tab order. onStart
 * builds the pages once, loads the first page and then opens any push URL from the intent, while
 * tab selections switch and reload pages. Network changes, an EventBus event and activity results
 * update the pages, and back presses go first to script-registered handlers, then to page history
 * or to moving the task to the background.
 */
package com.eltevo.newbox

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import android.widget.ViewFlipper

import com.eltevo.newbox.view.AppsWebView
import com.eltevo.newbox.view.TabView
import com.eltevo.newbox.view.TabViewGroup
import com.eltevo.newbox.view.TabViewInfo
import com.eltevo.saaswebview.AppContext
import com.eltevo.saaswebview.activity.AppManager
import com.eltevo.saaswebview.activity.WebviewInfoActivity
import com.eltevo.saaswebview.activity.base.WebActivity
import com.eltevo.saaswebview.dataInfo.events.ShowButtonGroup
import com.eltevo.saaswebview.http.obj.ConfigBean
import com.eltevo.saaswebview.serviceModel.ServiceResult
import com.eltevo.saaswebview.serviceModel.WebViewService
import com.eltevo.saaswebview.storage.DataManager
import com.eltevo.saaswebview.utils.ContextUtils
import com.blankj.utilcode.util.NetworkUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewBoxMainActivity : WebActivity(), NetworkUtils.OnNetworkStatusChangedListener {
    private var viewFlipper: ViewFlipper? = null
    private var llBottomTabViewGroup: TabViewGroup? = null
    /**
     * Set only after launchTabView gets a non-null config, so a failed build is retried on the
     * next onStart instead of adding a second set of pages.
     */
    private var isLaunchTabview = false
    private var viewLine: View? = null
    /**
     * Chooses the back-press branch: true when the page set is the single monopoly page rather
     * than the tab pages.
     */
    private var isMonopoly = false
    private var monopolyWebview: AppsWebView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_box_main)
        findView()
        // The shared isMainOpened flag stays true until onDestroy clears it, so it reflects
        // whether this activity is alive.
        AppContext.getInstance().isMainOpened = true
        registerListener()
        // The isRegistered check keeps a second register call from failing if this instance is
        // already a subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStart() {
        super.onStart()
        Log.i(TAG, "onStart: $isLaunchTabview")
        // launchTabView runs its Runnable straight away because onStart is on the UI thread, so
        // the flipper's children exist before startLoadAppWebviewsUrl reads child 0.
        if (!isLaunchTabview) {
            launchTabView()
            startLoadAppWebviewsUrl()
            dealDeepLinkData()
        }
    }

    override fun onPause() {
        Log.i(TAG, "onPause: ")
        super.onPause()
    }

    override fun onStop() {
        Log.i(TAG, "onStop: ")
        super.onStop()
    }

    override fun onDestroy() {
        Log.i(TAG, "onDestroy: ")
        AppContext.getInstance().isMainOpened = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    private fun dealDeepLinkData() {
        val bundleExtra = intent.getBundleExtra("MainOpen")
        Log.i("NewShowMainActivityPUSH", "getBundleData: " + intent.getBundleExtra("MainOpen"))
        if (bundleExtra != null) {
            // Only an "openPush" value of "openurl" opens the bundle's "url" in
            // WebviewInfoActivity; any other bundle is ignored.
            if (bundleExtra.getString("openPush") != null && bundleExtra.getString("openPush") == "openurl") {
                WebviewInfoActivity.INTENT_KEY_URL(
                    this,
                    bundleExtra.getString("url"),
                    true
                )
            }
        } else {
            Log.i("NewShowMainActivityPUSH", "bundles是null:  ")
        }
    }

    private fun findView() {
        llBottomTabViewGroup = findViewById(R.id.activity_main_show_llbottom)
        viewFlipper = findViewById(R.id.activity_main_show_vf)
        viewLine = findViewById(R.id.activity_main_show_line)
        // Tab index and flipper child index must match, which holds because launchBarTab adds each
        // tab and its page in the same loop step.
        llBottomTabViewGroup!!.setOnTabViewSelectListener(object :
            TabViewGroup.OnTabViewSelectListener {
            override fun onTabViewSelectChange(position: Int, currentPosition: Int) {
                Log.i(TAG, "$position  onTabViewSelectChange")
                val childCount = viewFlipper!!.childCount
                for (i in 0 until childCount) {
                    // The cast assumes every child is an AppsWebView; a child of any other type
                    // would throw here.
                    val appsWebView = viewFlipper!!.getChildAt(i) as AppsWebView
                    if (position == i) {
                        appsWebView.setShowing(true)
                        appsWebView.resetTitle()
                        viewFlipper!!.displayedChild = position
                        // A page showing an error is reloaded on selection, and a page never
                        // loaded is loaded lazily the first time its tab is picked.
                        if (appsWebView.isShowWebError) {
                            appsWebView.reloadUrl()
                        }
                        if (!appsWebView.isLoad) {
                            appsWebView.startLoadUrl()
                        }
                    } else {
                        appsWebView.setShowing(false)
                    }
                }
                // After the loop the displayed child is the selected one, so currentView is the
                // newly chosen page.
                val saasWebview = viewFlipper!!.currentView as AppsWebView
                saasWebview.setTitleVisible(saasWebview.isShowTitleBar)
                // "everytime-new" reloads the page on every switch to it, while "click-new" in
                // onTabViewReSelected reloads only when the tab already showing is tapped again.
                if (llBottomTabViewGroup!!.getItem(position).info.isClickRefresh == "everytime-new") {
                    saasWebview.reloadUrl()
                }
            }

            override fun onTabViewReSelected(position: Int) {
                Log.i(TAG, "$position  onTabViewReSelected")
                Log.i(TAG, llBottomTabViewGroup!!.getItem(position).info.isClickRefresh)
                if (llBottomTabViewGroup!!.getItem(position).info.isClickRefresh == "click-new") {
                    val appsWebView = viewFlipper!!.getChildAt(position) as AppsWebView
                    appsWebView.reloadUrl()
                }
            }
        })
    }

    private fun registerListener() {
        addBackgroundListener()
    }

    private fun addBackgroundListener() {
        // Registers with the inherited WebActivity a callback that moves the task to the
        // background.
        setGetBackGroundAppListener { moveTaskToSaasBack(true) }
    }

    private fun showNetErrorView(isShow: Boolean) {
        val childCount = viewFlipper!!.childCount
        for (i in 0 until childCount) {
            val childAt = viewFlipper!!.getChildAt(i)
            // The is check skips any non-AppsWebView child instead of casting it as the tab
            // listener does.
            if (childAt is AppsWebView) {
                childAt.pullableSaasWebview.changeNoNetStatus(isShow)
            }
        }
    }

    private fun launchTabView() {
        Log.i("jerryTest", "launchTabView:加载下方按钮")
        runOnUiThread(Runnable {
            val configBean = DataManager.instance.configBean
            if (configBean == null) {
                // With no config, no pages are built and isLaunchTabview stays false.
                Toast.makeText(ContextUtils.getContext(), "加载配置信息异常", Toast.LENGTH_SHORT).show()
                return@Runnable
            }
            val monopolyUrl = configBean.main.monopolyUrl
            if (TextUtils.isEmpty(monopolyUrl)) {
                isMonopoly = false
                launchBarTab(configBean)
            } else {
                isMonopoly = true
                val baseURI = configBean.baseURI
                // Each "~" in a config path is replaced by baseURI; for example "~/home" with
                // baseURI "B" becomes "B/home".
                val url = monopolyUrl.replace("~", baseURI)
                monopolyWebview = AppsWebView(this@NewBoxMainActivity)
                monopolyWebview!!.setUrl(url)
                monopolyWebview!!.startLoadUrl()
                // The monopoly page is inserted at index 0, so startLoadAppWebviewsUrl and
                // currentView both refer to it.
                viewFlipper!!.addView(monopolyWebview, 0)
                viewLine!!.visibility = View.GONE
                llBottomTabViewGroup!!.visibility = View.GONE
                monopolyWebview!!.setShowing(true)
                monopolyWebview!!.resetTitle()
                addListener(monopolyWebview!!.saasWebView)
            }
            isLaunchTabview = true
        })
    }

    @SuppressLint("NewApi")
    fun launchBarTab(config: ConfigBean) {
        val baseURI = config.baseURI
        val barBeans = config.main.bars
        for (i in barBeans.indices) {
            val barBean = barBeans[i]
            val normal = barBean.defaultX
            val select = barBean.hover
            val url = normal.url.replace("~", baseURI)
            val normalIcon = normal.iconURI.replace("~", baseURI)
            val selectIcon = select.iconURI.replace("~", baseURI)
            val title = barBean.defaultX.text
            // Each tab starts from the global title-bar and progress-bar defaults; a tab's own
            // titleBar block overrides the title setting and, when shown, supplies its colours.
            var showTitle = config.isDefaultShowTitleBar
            val showLoading = config.isDefaultShowProgressBar
            var tabbarbackGroundColor: String? = null
            var tabbarTitleColor: String? = null
            if (barBean.titleBar != null) {
                if (barBean.titleBar.isShow) {
                    showTitle = true
                    tabbarbackGroundColor = barBean.titleBar.backgroundColor
                    tabbarTitleColor = barBean.titleBar.color
                } else {
                    showTitle = false
                }
            }
            // A tab without an action gets "no" so TabViewInfo always receives a non-null action.
            var action = "no"
            if (barBean.defaultX.action != null) {
                action = barBean.defaultX.action
            }
            // Every tab uses the global title-bar background colour; Color.parseColor throws
            // IllegalArgumentException if that string is not a colour it can parse.
            val tabbarBackgroundColor = Color.parseColor(
                DataManager.instance.configBean!!.titleBar
                    .backgroundColor
            )
            val tabViewInfo = TabViewInfo(
                title,
                selectIcon,
                normalIcon,
                tabbarBackgroundColor,
                R.color.software_textColor_unselected,
                action
            )
            val tabView = TabView(this, tabViewInfo)
            llBottomTabViewGroup!!.addTabItem(tabView)
            val appsWebView = AppsWebView(this)
            appsWebView.setUrl(url)
            appsWebView.setShowTitleBar(showTitle)
            appsWebView.setTitleBarColor(tabbarbackGroundColor)
            appsWebView.setTitleBarTextColor(tabbarTitleColor)
            viewFlipper!!.addView(appsWebView)
            appsWebView.setProgressbarVisible(showLoading)
            // Only the first tab's page starts as showing and applies its title-bar visibility;
            // the rest stay hidden until selected.
            if (i == 0) {
                appsWebView.setTitleVisible(appsWebView.isShowTitleBar)
                appsWebView.setShowing(true)
            } else {
                appsWebView.setShowing(false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("callBack", "info requestCode:" + requestCode + " resultCode:" + resultCode)
        // Request code 0 with result 0 and data carries a reply for a web callback; result 1
        // instead unwinds the activity stack with popUntilPopupActivity.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            val callbackId = data.getStringExtra("callbackId")
            var res = data.getStringExtra("data")

            //当返回值是""时需要返回""
            if ("" == res) {
                res = "\"\""
            }
            val result = ServiceResult()
            // The placeholder is serialised as a quoted string and then replaced, quotes included,
            // by the raw reply, so the reply goes into the result as JSON text rather than as a
            // quoted string. For example a reply of {"a":1} becomes that object instead of the
            // string "{\"a\":1}".
            result.setData("\$\$\$\$")
            val resultString = result.toResult()
            res = resultString.replace("\"\$\$\$\$\"", res!!)
            Log.i("callBack", "onActivityResult: $res")
            // The callback goes to whichever page is showing, so it assumes the page that started
            // the request is still the current one.
            val saasWebview = viewFlipper!!.currentView as AppsWebView
            saasWebview.saasWebView.doCallBack(callbackId, res, true)
        } else if (requestCode == 0 && resultCode == 1) {
            AppManager.getAppManager().popUntilPopupActivity()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSearch(bean: ShowButtonGroup) {
        Log.i(TAG, "onReceiveSearch: " + bean.isShow)
        // isShow true hides the bar and its divider line; false shows them again.
        if (bean.isShow) {
            viewLine!!.visibility = View.GONE
            llBottomTabViewGroup!!.visibility = View.GONE
        } else {
            viewLine!!.visibility = View.VISIBLE
            llBottomTabViewGroup!!.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        Log.i("jerryTest", "onBackPressed: +MainAab")
        // isInterceptNative true means the page script takes the back press, and the native
        // handling below is skipped.
        if (!isInterceptNative) {
            //如果js没拦截 走本地的剩下的逻辑
            if (isMonopoly) {
                Log.i("jerryTest", "onBackPressed: 主界面是单独一个网页的情况 ")
                if (app.isUseWebviewHistory) {
                    Log.i("jerryTest", "onBackPressed: 开启网页回退功能 ")
                    val webView =
                        (viewFlipper!!.currentView as AppsWebView).saasWebView
                    val disableUrl = webView.saveNeedDisableUrl
                    // If saveNeedDisableUrl contains the current page URL, back moves the task to
                    // the background; otherwise back steps through page history and does nothing
                    // once there is no history left.
                    if (disableUrl != null) {
                        Log.i("jerryTest", "onBackPressed: disableUrl 不为null $disableUrl")
                        if (disableUrl.contains((viewFlipper!!.currentView as AppsWebView).saasWebView.url)) {
                            moveTaskToSaasBack(true)
                        } else {
                            @SuppressLint("NewApi") val webHistoryItems =
                                webView.copyBackForwardList()
                            // Only logs the back-forward list; navigation is decided by canGoBack
                            // below.
                            for (i in 0 until webHistoryItems.size) {
                                Log.i(
                                    "jerryTest",
                                    "onBackPressed: url  " + webHistoryItems.getItemAtIndex(i).url
                                )
                            }
                            if (webView.canGoBack()) {
                                webView.goBack()
                            }
                        }
                    } else {
                        val pullableSaasWebview =
                            (viewFlipper!!.currentView as AppsWebView).saasWebView
                        if (pullableSaasWebview.canGoBack()) {
                            pullableSaasWebview.goBack()
                        }
                    }
                } else {
                    moveTaskToSaasBack(true)
                }
            } else {
                // In tab mode back never walks page history: NONECODE ignores the press, and any
                // other code sends the task to the background.
                if (backCode == WebViewService.NONECODE) {
                    Log.i("jerryTest", "onBackPressed: ==noneCode")
                } else {
                    Log.i("jerryTest", "onBackPressed: +最原始的返回")
                    moveTaskToSaasBack(true)
                }
            }
        } else {
            Log.i("jerryTest", "onBackPressed: js拦截")
            // Before the script's back handler runs, music that is playing and a recording in
            // progress are stopped and reported to their listeners, but only when the script
            // subscribed to those end events.
            if (isSubscribeOnBackPressed) {
                if (getTouchBackListener != null) {
                    Log.i("jerryTest", "onBackPressed: js拦截BackPressed事件")
                    if (isSubscribePlayEnd) {
                        //判断了js端播放结束事件的订阅
                        if (player != null && player!!.isPlaying) {
                            if (onStopMusicListener != null) {
                                stopMusic()
                                onStopMusicListener!!.stopMusic()
                            }
                        }
                    }
                    if (isSubscribeRecordEnd) {
                        //录音监听
                        if (recordState) {
                            if (onStopRecordListener != null) {
                                val path = stopRecord()
                                onStopRecordListener!!.stopRecord(path)
                            }
                        }
                    }
                    getTouchBackListener!!.touchBack(true)
                }
            } else if (isSubscribeViewBeforeBack && onEventViewBeforeBack != null) {
                Log.i("jerryTest", "onBackPressed: js拦截当前页面ViewBeforeBack事件")
                onEventViewBeforeBack!!.isSubscribeViewBeforeBack(true)
            }
        }
    }

    fun startLoadAppWebviewsUrl() {
        Log.i("jerryTest", "startLoadAppWebviewsUrl加载一次")
        // Child 0 is the monopoly page or the first tab; other tabs load when they are first
        // selected.
        if (viewFlipper!!.getChildAt(0) is AppsWebView) {
            val tabbarWebview = viewFlipper!!.getChildAt(0) as AppsWebView
            tabbarWebview.startLoadUrl()
        }
    }

    /**
     * Both network callbacks turn the no-network view on or off for every page in the flipper.
     */
    override fun onDisconnected() {
        showNetErrorView(true)
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        showNetErrorView(false)
    }

    companion object {
        private const val TAG = "NewShowMainActivity"
    }
}
