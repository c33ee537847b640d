/*
 * Shared base for the app's screens. Each instance registers with the activity collector, the
 * default EventBus and the network-status callbacks in onCreate, and drops all three in onDestroy;
 * a force-offline receiver is held only between onResume and onPause. Navigation goes through
 * overridden start and finish methods that add slide or fade animations, and popup mode changes
 * the exit animation and makes close() answer the caller. close() also reports the final view-load
 * state and the current user-defined event to any registered listeners before finishing. EventBus
 * delivers push messages, which open a web page from the topmost page only, and lock results,
 * which go to a GetLockStatusListener.
 */
package com.eltevo.saaswebview.activity.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.eltevo.beyondbitpush.data.ReceivePush;
import com.eltevo.lock.LockConstants;
import com.eltevo.lock.LockSuccessBean;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.boadcastReceiver.LoginStatusReceiver;
import com.eltevo.saaswebview.boadcastReceiver.UserDefinedInfo;
import com.eltevo.saaswebview.boadcastReceiver.ViewLoadInfo;
import com.eltevo.saaswebview.http.obj.ConfigBean;
import com.eltevo.saaswebview.utils.ActivityCollector;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity implements NetworkUtils.OnNetworkStatusChangedListener {

    private static final String TAG = "BaseActivity";
    // POPUP 弹窗模式
    public static final String MODE_POPUP = "popup";
    public static final int TAG_ANIMATION_LEFT = 0x1;
    public static final int TAG_ANIMATION_UP = 0x2;
    public BaseViewModel baseViewModel;
    /**
     * Starts true and is cleared only by startActivityToNativeActivityForResult; nothing in this
     * class sets it back.
     */
    public boolean intentNoNeedLock = true;
    /**
     * Null until setMode is called; any value other than MODE_POPUP, null included, takes the
     * non-popup paths in close and finish.
     */
    private String mode;
    /**
     * Set to "firstTime" in onCreate, and to "back" or "closePopup" by close just before it is
     * reported to onEventViewLoad.
     */
    private String viewLoad;
    private String pageRequestData;
    /**
     * Plain list, so duplicates are kept and removeUserDefinedEvent drops only the first match.
     */
    private final ArrayList<String> userDefinedEventInfos = new ArrayList<>();
    public ViewLoadInfo.ListenerInfo onEventViewLoad;
    public UserDefinedInfo.UserDefinedInfoListener onUserDefinedInfoListener;
    /**
     * close checks these flags before calling the matching listener.
     */
    public boolean isSubscribeViewLoad = false;
    public boolean isSubscribeUesrDefined = false;

    //接收广播
    private LoginStatusReceiver receiver;
    protected AppContext app = AppContext.getInstance();
    private GetLockStatusListener listener;
    public BackgroundAppListener getBackGroundAppListener;

    /**
     * Passed unchanged to the user-defined listener in close; both stay empty strings unless
     * something assigns them.
     */
    public String userCurrentDefinedEventName = "";
    public String userCurrentDefinedEventData = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // The ViewModel is scoped to this activity, so the same instance survives a configuration
        // change.
        baseViewModel = new ViewModelProvider(this, new BaseViewModelFactory(true)).get(BaseViewModel.class);
        // Registration needs at least one @Subscribe method, which onReceivePush and
        // getSaasLockInfo provide; onDestroy undoes it.
        EventBus.getDefault().register(this);

        this.setViewLoad("firstTime");
        // The check stops a second registration of the same instance from being attempted.
        if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(this)) {
            NetworkUtils.registerNetworkStatusChangedListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action is built the same way as in toLogin, so that broadcast reaches this receiver
        // while the activity is resumed.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppUtils.getAppName() + ".FORCE_OFFLINE");
        // A fresh receiver on each resume pairs with the unregister in onPause, so each register
        // has exactly one matching unregister.
        receiver = new LoginStatusReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: 结束" + this);
        // Undoes each registration made in onCreate, so no event or callback reaches the activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }



    /**
     * Every live registered instance receives each push on the main thread, which is why the
     * topmost check below is needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePush(ReceivePush receivePush) {
        Log.i("PUSH", "onReceivePush: " + receivePush.toString());
        Log.i("PUSH", "onReceivePush: " + this);
        // Only the topmost page of either version opens it, so one push opens one page.
        if (receivePush.getAction().equals("openurl")
                && isTopmost(this, BaseActivity.class, com.eltevo.saaswebview.activity.BaseActivity.class)) {
            WebviewInfoActivity.INTENT_KEY_URL(this, receivePush.getUrl(), true);
        }
    }

    /**
     * Whether the activity is the topmost live activity of the given kinds, so that an event every
     * such activity hears is handled once. Activities of other kinds, such as the deep-link
     * trampoline, are passed over; when no activity is tracked, each one counts as topmost.
     */
    public static boolean isTopmost(Activity activity, Class<?>... kinds) {
        // The first live entry of any listed kind decides the answer: true only if that entry is
        // this activity. For example, if the first match is another BaseActivity, this one returns
        // false.
        for (Activity live : ActivityUtils.getActivityList()) {
            for (Class<?> kind : kinds) {
                if (kind.isInstance(live) && ActivityUtils.isActivityAlive(live)) {
                    return live == activity;
                }
            }
        }
        // Reached when no tracked activity matches any kind, for example when the list is empty.
        return true;
    }

    public void startActivityToNativeActivityForResult(Intent intent, int i) {
        super.startActivityForResult(intent, i);
        // The flag is cleared after the launch. This path calls super directly, so it skips the
        // animated startActivity override.
        intentNoNeedLock = false;
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // Every launch through this override, intentToLogin included, uses the right-slide
            // animation; a missing target is logged and swallowed instead of crashing.
            super.startActivity(intent);
            overridePendingTransition(R.anim.translateanimation_rigth_in, R.anim.translateanimation_rigth_out);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Log.e("jerryTest", activityNotFoundException + "当前不支持该项功能");
        }
    }

    public void startActivityByUpAnimation(Intent intent) {
        // Calls super with request code 0, so there is no catch for a missing target, and it uses
        // an upward entry with a fade-out.
        super.startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.translateanimation_up_in, android.R.anim.fade_out);
    }

    /**
     * Answers the caller with result code 0 by editing this activity's own launch intent, copying
     * the CALLBACK_ID extra into callbackId. result(null) sends data="" with the same callbackId.
     */
    public void result(String data) {
        Intent intent = getIntent();
        if (data != null) {
            intent.putExtra("callbackId", intent.getStringExtra("CALLBACK_ID"));
            intent.putExtra("data", data);
        } else {
            intent.putExtra("callbackId", intent.getStringExtra("CALLBACK_ID"));
            intent.putExtra("data", "");
        }
        setResult(0, intent);
        this.finish();
    }

    public void close() {
        // Popup mode answers the caller through result(null), which runs finish itself. The state
        // set next is what the view-load listener below receives, so "closePopup" or "back" must
        // be set before notifying.
        if (MODE_POPUP.equals(getMode())) {
            result(null);
            setViewLoad("closePopup");
        } else {
            this.setViewLoad("back");
        }
        if (isSubscribeUesrDefined) {
            // The listener gets the stored event name and data, with null as the third argument.
            onUserDefinedInfoListener.onUserDefinedListener(userCurrentDefinedEventName, userCurrentDefinedEventData, null);
        }

        if (isSubscribeViewLoad) {
            if (onEventViewLoad != null) {
                onEventViewLoad.isViewLoad(this.getViewLoad());
            }

        }
        this.finish();

    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public String getViewLoad() {
        return viewLoad;
    }

    //对view状态的控制
    public void setViewLoad(String viewLoad) {
        this.viewLoad = viewLoad;
    }

    public void setOnEventViewLoad(ViewLoadInfo.ListenerInfo onEventViewLoad) {
        this.onEventViewLoad = onEventViewLoad;

    }

    public void setOnEventUserDefinedListener(UserDefinedInfo.UserDefinedInfoListener onUserDefinedInfoListener) {
        this.onUserDefinedInfoListener = onUserDefinedInfoListener;
    }

    @Override
    public void finish() {
        // The transition must be set before super.finish. Popups use the fade-in and up-out pair;
        // all other pages use the left-slide pair.
        if (!MODE_POPUP.equals(getMode())) {
            overridePendingTransition(R.anim.translateanimation_left_in, R.anim.translateanimation_left_out);
        } else {
            overridePendingTransition(android.R.anim.fade_in, R.anim.translateanimation_up_out);
        }
        super.finish();
    }

    public String getPageRequestData() {
        return pageRequestData;
    }

    public void setPageRequestData(String pageRequestData) {
        this.pageRequestData = pageRequestData;
    }

    public void addUserDefinedEvent(String userDefinedEvent) {
        userDefinedEventInfos.add(userDefinedEvent);
    }

    public void removeUserDefinedEvent(String userDefinedEvent) {
        userDefinedEventInfos.remove(userDefinedEvent);
    }

    /**
     * Returns the live list, so a caller's changes alter this activity's events directly.
     */
    public ArrayList<String> getUserDefinedEvents() {
        return userDefinedEventInfos;
    }

    /**
     * Both network callbacks only log.
     */
    @Override
    public void onDisconnected() {
        Log.i(TAG, "onDisconnected: 网络断开");
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        Log.i(TAG, "onDisconnected: 网络连接：" + networkType);

    }

    // 33303 指纹，33301 手势，33305 面容
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSaasLockInfo(LockSuccessBean lockSuccessBean) {
        // Without a listener the event is dropped. The success flag is passed through unchanged,
        // and a whichLock value that matches none of the three constants is ignored.
        if (listener != null) {
            if (lockSuccessBean.isSuccess()) {
                if (lockSuccessBean.getWhichLock() == LockConstants.FINGET_PRINT_LOCK) {
                    listener.isFingerSuccess(true);
                } else if (lockSuccessBean.getWhichLock() == LockConstants.GESTURE_LOCK) {
                    listener.isGestureSuccess(true);
                } else if (lockSuccessBean.getWhichLock() == LockConstants.FACEID_LOCK) {
                    listener.isFaceIDSuccess(true);
                }
            } else {
                if (lockSuccessBean.getWhichLock() == LockConstants.FINGET_PRINT_LOCK) {
                    listener.isFingerSuccess(false);
                } else if (lockSuccessBean.getWhichLock() == LockConstants.GESTURE_LOCK) {
                    listener.isGestureSuccess(false);
                } else if (lockSuccessBean.getWhichLock() == LockConstants.FACEID_LOCK) {
                    listener.isFaceIDSuccess(false);
                }
            }
        }
    }

    //跳转回登录页面
    public void intentToLogin() {
        Intent intent = new Intent();
        // Implicit intent on the action "<package>.login". If nothing handles it, startActivity
        // only logs, and this page still finishes.
        intent.setAction(AppUtils.getAppPackageName() + ".login");
        this.startActivity(intent);
        this.finish();
    }

    //发送强制下线广播，回到登录页面
    public void toLogin() {
        // Only activities currently between onResume and onPause have the receiver registered, so
        // delivery depends on one being resumed.
        sendBroadcast(new Intent(AppUtils.getAppName() + ".FORCE_OFFLINE"));

    }

    //九宫格、指纹 和 面容 解锁的监听
    public void setGetLockStatusListener(GetLockStatusListener getLockStatusListener) {
        // Holds a single listener; a later call replaces the previous one.
        listener = getLockStatusListener;
    }

    //解锁监听接口
    public interface GetLockStatusListener {
        void isGestureSuccess(boolean isSuccess);

        void isFingerSuccess(boolean isSuccess);

        void isFaceIDSuccess(boolean isSuccess);
    }

    //注册监听 当 后台存活和杀死时监听
    public interface BackgroundAppListener {
        void isQuit();
    }

    //注册监听 当 后台app 在 后台 存活和杀死时
    public void setGetBackGroundAppListener(BackgroundAppListener backgroundAppListener) {
        // Stored in a public field; nothing in this class calls isQuit.
        getBackGroundAppListener = backgroundAppListener;
    }

    public void setScreen(ConfigBean configBean) {
        ConfigBean.ScreenBean screen = configBean.getScreen();
        // Only stores the chosen constant in AppContext; this method does not call
        // setRequestedOrientation itself.
        if(screen!=null){
            String orientation = screen.getOrientation();
            if(orientation!=null&&!orientation.equals("")){
                // A string matching no case, such as "auto", keeps this PORTRAIT default, which is
                // still stored; a null or empty orientation stores nothing. For example,
                // "landscape" maps to SENSOR_LANDSCAPE, which lets the sensor pick either
                // landscape side.
                int orientationSet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                switch (orientation) {
                    case "portrait":
                        orientationSet =  ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                        break;
                    case "portrait-primary":
                        orientationSet =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case "portrait-secondary":
                        orientationSet =  ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case "landscape":
                        orientationSet =  ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                        break;
                    case "landscape-primary":
                        orientationSet =  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case "landscape-secondary":
                        orientationSet =  ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    case "unspecified":
                        orientationSet =  ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                        break;
                    case "default":
                        orientationSet =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                }
                app.setOrientationSet(orientationSet);
            }
        }
    }
}
