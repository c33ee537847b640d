/*
 * Base activity for the web-view screens: it is registered on the default EventBus from onCreate
 * to onDestroy, opens pages for push and login events, and forwards screen-lock results to a
 * listener. It sets slide or fade transitions on start and finish, chosen by the mode string, and
 * keeps per-page state: viewLoad, pageRequestData, subscribed custom event names and pending
 * permission callbacks. close() ties these together by setting viewLoad, notifying subscribed
 * listeners and finishing.
 */
package com.eltevo.saaswebview.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.eltevo.beyondbitpush.data.ReceivePush;
import com.eltevo.lock.LockConstants;
import com.eltevo.lock.LockSuccessBean;
import com.eltevo.lock.ReturnLoginBean;
import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.boadcastReceiver.UserDefinedInfo;
import com.eltevo.saaswebview.boadcastReceiver.ViewLoadInfo;
import com.eltevo.saaswebview.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 需要切换动画等基础功能的Activity继承此Activity
 */

public class BaseActivity extends Activity {


    private static final String TAG = "SaaSBaseActivity";
    //需要requestPermission请求权限的回调接口


    private Map<Integer, Runnable> requestPermissionMap = new HashMap<>();
    /**
     * Bound to the main looper, so permission callbacks run on the UI thread after
     * onRequestPermissionsResult returns.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    //左右切换动画
    public static final int TAG_ANIMATION_LEFT = 1;
    //上下切换动画
    public static final int TAG_ANIMATION_UP = 2;
    //弹框模式
    public static final String MODE_POPUP = "popup";

    //用于每个intent跳转是否验证解锁
    public boolean intentNoNeedLock = true;


    //存放用户于js订阅的自定义监听事件名字
    private ArrayList<String> userDefinedEventInfos = new ArrayList<>();

    public ViewLoadInfo.ListenerInfo onEventViewLoad;
    public UserDefinedInfo.UserDefinedInfoListener onUserDefinedInfoListener;

    public boolean isSubscribeViewLoad = false;
    public boolean isSubscribeUesrDefined = false;


    /**
     * Taken from the AppContext singleton when the activity object is constructed.
     */
    protected AppContext app = AppContext.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.i(TAG, "onCreate: +启动" + this);
        super.onCreate(savedInstanceState);
        // Registration must stay paired with the unregister in onDestroy; otherwise the bus keeps
        // a reference to the finished activity and still delivers events to it.
        EventBus.getDefault().register(this);
        // Every activity starts with viewLoad "firstTime"; close() later replaces it with
        // "closePopup" or "back".
        setViewLoad("firstTime");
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //接受向保持连接的push消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePush(ReceivePush rp) {
        Log.i("XIAOMI_PUSH", "onReceivePush: " + rp.toString());
        // getAction() must not be null. The comparison is case-sensitive.
        // Only the topmost page of either version opens it, so one push opens one page.
        if (rp.getAction().equals("openurl") && com.eltevo.saaswebview.activity.base.BaseActivity.isTopmost(this,
                BaseActivity.class, com.eltevo.saaswebview.activity.base.BaseActivity.class)) {
            WebviewInfoActivity.INTENT_KEY_URL(this, rp.getUrl());
        }
    }

    /**
     * 跳转至Native原生Activity
     *
     * @param intent
     */
    public void startActivityToNativeActivityForResult(Intent intent, int requestCode) {
        // Unlike startActivity, this launches for a result with no transition override and clears
        // intentNoNeedLock.
        super.startActivityForResult(intent, requestCode);
        intentNoNeedLock = false;
    }


    @Override
    public void startActivity(Intent intent) {
        // A missing handler activity is only logged, so callers never see
        // ActivityNotFoundException; the slide transition applies only after a successful start.
        try {
            super.startActivity(intent);
            overridePendingTransition(R.anim.translateanimation_rigth_in, R.anim.translateanimation_rigth_out);
        } catch (ActivityNotFoundException e) {
            Log.e("jerryTest", e + "当前不支持该项功能");
        }


    }


    /**
     * 以上滑动画启动Activity
     *
     * @param intent
     */

    public void startActivityByUpAnimation(Intent intent) {
        // Request code 0 routes any result back to onActivityResult with 0.
        super.startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.translateanimation_up_in, android.R.anim.fade_out);
    }

    public void result(String data) {
        // Sends the activity's own launch intent back as the result, with the caller's CALLBACK_ID
        // extra copied to callbackId and data set to the given string, or "" for null. The result
        // code is always RESULT_CANCELED.
        Intent intent = getIntent();
        // 设置结果，并进行传送
        Log.i(TAG, "close: 3");
        if (data != null) {
            Log.i(TAG, "close: 4");
            intent.putExtra("callbackId", intent.getStringExtra("CALLBACK_ID"));
            intent.putExtra("data", data);
        } else {
            intent.putExtra("callbackId", intent.getStringExtra("CALLBACK_ID"));
            intent.putExtra("data", "");
        }
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    public void close() {
        Log.i(TAG, "close: 1");
        // In popup mode the result is set and the activity finished before viewLoad becomes
        // "closePopup"; other modes only set it to "back".
        if (MODE_POPUP.equals(getMode())) {
            Log.i(TAG, "close: 2");
            result(null);
            setViewLoad("closePopup");
        } else {
            setViewLoad("back");
        }

        // Requires onUserDefinedInfoListener to be set whenever isSubscribeUesrDefined is true; it
        // receives the current custom event name and data.
        if (isSubscribeUesrDefined) {
            onUserDefinedInfoListener.onUserDefinedListener(userCurrentDefinedEventName, userCurrentDefinedEventData,null);
        }

        // The view-load listener gets the viewLoad value set just above.
        if (isSubscribeViewLoad&&onEventViewLoad != null) {
            onEventViewLoad.isViewLoad(getViewLoad());
        }

        finish();
    }

    private String mode;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    private String viewLoad;

    public String getViewLoad() {
        return viewLoad;
    }

    public void setViewLoad(String viewLoad) {
        this.viewLoad = viewLoad;
    }

    public interface getNFCTextListener {
        void getReadText(String data);
    }

    public getNFCTextListener getNFCTextListener;


    public void setOnEventViewLoad(ViewLoadInfo.ListenerInfo onEventViewLoad) {
        this.onEventViewLoad = onEventViewLoad;
    }

    public void setOnEventUserDefinedListener(UserDefinedInfo.UserDefinedInfoListener onUserDefinedInfoListener) {
        this.onUserDefinedInfoListener = onUserDefinedInfoListener;
    }


    @Override
    public void finish() {
        // Non-popup pages slide out to the left; popup pages use a fade for the incoming activity
        // and slide up out.
        if (!MODE_POPUP.equals(getMode()))
            overridePendingTransition(R.anim.translateanimation_left_in, R.anim.translateanimation_left_out);
        else
            overridePendingTransition(android.R.anim.fade_in, R.anim.translateanimation_up_out);
        super.finish();
    }

    //此参数用于RN/Webview加载另外的Url时用于传递参数请求以改变Url的当前状态
    private String pageRequestData;


    public String getPageRequestData() {
        return pageRequestData;
    }

    public void setPageRequestData(String pageRequestData) {
        this.pageRequestData = pageRequestData;
    }


    /**
     * 用于添加新的自定义监听事件
     *
     * @param name
     */
    public void addUserDefinedEvent(String name) {
        userDefinedEventInfos.add(name);
    }

    /**
     * 用于移除掉一个自定义监听事件
     *
     * @param name
     */
    public void removeUserDefinedEvent(String name) {

        if (userDefinedEventInfos.contains(name)) {

            userDefinedEventInfos.remove(name);
        }
    }

    /**
     * 获得自定义监听事件数组
     */
    public ArrayList<String> getUserDefinedEvents() {
        // Returns the live list, so changes made by the caller change this activity's
        // subscriptions.
        return userDefinedEventInfos;
    }

    public void setNFCTextData(getNFCTextListener listener) {
        getNFCTextListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLockListener(ReturnLoginBean bean) {

        Log.i(TAG, "onReceiveLockListener:显示登录");
        // Every live BaseActivity is subscribed; only the topmost one starts the LoginActivity.
        if (com.eltevo.saaswebview.activity.base.BaseActivity.isTopmost(this, BaseActivity.class)) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    //监听锁屏是否解锁状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSaasLockInfo(LockSuccessBean lockSuccessBean) {
        // Without a listener the lock result is dropped; with one it goes by getWhichLock to the
        // finger, gesture or face ID callback, and other lock values are ignored.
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


    public interface GetLockStatusListener {
        void isFingerSuccess(boolean isSuccess);

        void isGestureSuccess(boolean isSuccess);

        void isFaceIDSuccess(boolean isSuccess);
    }

    public BackgroundAppListener getBackGroundAppListener;

    private GetLockStatusListener listener;

    public void setGetLockStatusListener(GetLockStatusListener listener) {
        this.listener = listener;
    }

    public interface BackgroundAppListener {
        void isQuit();
    }

    public void setGetBackGroundAppListener(BackgroundAppListener getBackGroundAppListener) {
        this.getBackGroundAppListener = getBackGroundAppListener;
    }


    //权限申请结果回调，全部授予时执行对应的Runnable
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Set<Integer> keySet = requestPermissionMap.keySet();
        if (keySet.isEmpty()) {
            return;
        }

        for (Integer requestPermissionCode : keySet) {
            if (requestCode == requestPermissionCode) {
                boolean isSuccess = true;
                // An empty grantResults array leaves isSuccess true, so the stored Runnable still
                // runs.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isSuccess = false;
                        break;
                    }
                }
                if (isSuccess) {
                    //权限申请成功
                    Runnable runnable = requestPermissionMap.get(requestPermissionCode);
                    if (runnable != null) {
                        mHandler.post(runnable);
                    }
                    // On success the entry is removed, so each Runnable runs at most once per
                    // registration, while a denial leaves it in the map; returning right away also
                    // stops the loop going on over the changed key set.
                    requestPermissionMap.remove(requestPermissionCode);
                    return;
                }


            }
        }
        return;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Current custom event name and data passed to the user-defined listener in close(); both
     * start empty.
     */
    public String userCurrentDefinedEventName = "";
    public String userCurrentDefinedEventData = "";
}
