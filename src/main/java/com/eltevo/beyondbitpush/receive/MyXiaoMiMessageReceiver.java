/*
 * Handles Xiaomi push callbacks for pass-through messages, notification clicks, notification
 * arrivals and command results. The message callbacks copy the content, and one of topic, alias or
 * user account, into instance fields. A click with extras is routed by its "action" value. If the
 * app runs with NewBoxMainActivity or WebviewInfoActivity on top, the click goes out as an
 * EventBus ReceivePush event; if the app isn't running, it launches the home-page intent action.
 * An arrival reads an optional "number" extra and sets the launcher badge through BadgeUtils. A
 * successful register command posts a sticky PushInfo and then enables push.
 */
package com.eltevo.beyondbitpush.receive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltevo.beyondbitpush.data.PushInfo;
import com.eltevo.beyondbitpush.data.ReceivePush;
import com.eltevo.beyondbitpush.utils.BadgeUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyXiaoMiMessageReceiver extends PushMessageReceiver {
    private final static String TAG = "XIAOMI_PUSH";
    /**
     * Receiver state filled by the callbacks below. Each callback overwrites only the fields its
     * message supplies, so values from earlier calls on this instance can remain.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;
    private String mUserAccount;
    private String mMessage;
    private String mReason;
    private String mCommand;
    private long mResultCode = -1L;


    // 接收透传消息
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.i(TAG, "onReceivePassThroughMessage: " + miPushMessage.toString());
        mMessage = miPushMessage.getContent();
        // Only the first non-empty of topic, alias and user account is stored. For example, a
        // message with both a topic and an alias updates mTopic only.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
        Log.i(TAG, "onReceivePassThroughMessage: " + miPushMessage.getTitle());
    }

    // 点击一条通知的回调
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        Log.i(TAG, "onNotificationMessageClicked: " + miPushMessage.toString());
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }

        // Without extras, a click only records the fields above.
        if (miPushMessage.getExtra() != null) {
            // The app is running and has a foreground activity, so the click is delivered over
            // EventBus and the open screen can react instead of starting a new one.
            if (AppUtils.isAppRunning(AppUtils.getAppPackageName()) && null != ActivityUtils.getTopActivity()) {
                Log.i(TAG, "onNotificationMessageClicked: " + ActivityUtils.getTopActivity().getClass().getSimpleName());
                Log.i(TAG, "onNotificationMessageClicked: " + AppUtils.getAppPackageName() + ".NewBoxMainActivity");
                Log.i(TAG, "onNotificationMessageClicked: 3");
                // The match is on the simple class name, so a class named NewBoxMainActivity in
                // any package qualifies.
                if (ActivityUtils.getTopActivity().getClass().getSimpleName().equals("NewBoxMainActivity")) {
                    Log.i(TAG, "onNotificationMessageClicked: 当前顶层NewBoxMain");
                    // openurl sends the url with a null appId, and openapp sends the appId with a
                    // null url. Any other action posts nothing.
                    if ("openurl".equals(miPushMessage.getExtra().get("action"))) {
                        EventBus.getDefault().post(new ReceivePush(miPushMessage.getExtra().get("action"), miPushMessage.getExtra().get("url"), null));
                    } else if ("openapp".equals(miPushMessage.getExtra().get("action"))) {
                        EventBus.getDefault().post(new ReceivePush(miPushMessage.getExtra().get("action"), null, miPushMessage.getExtra().get("appId")));
                    }
                } else if (ActivityUtils.getTopActivity().getClass().getSimpleName().equals("WebviewInfoActivity")) {
                    Log.i(TAG, "onNotificationMessageClicked: aaa");
                    if ("openurl".equals(miPushMessage.getExtra().get("action"))) {
                        EventBus.getDefault().post(new ReceivePush(miPushMessage.getExtra().get("action"), miPushMessage.getExtra().get("url"), null));
                    } else if ("openapp".equals(miPushMessage.getExtra().get("action"))) {
                        EventBus.getDefault().post(new ReceivePush(miPushMessage.getExtra().get("action"), null, miPushMessage.getExtra().get("appId")));
                    }
                } else {
                    // Any other top activity drops the click.
                    Log.i(TAG, "onNotificationMessageClicked: 当前顶层不是NewBoxMainActivity");
                }
            } else {
                // The app isn't running or has no top activity, so an activity is started for the
                // "<package>.homePage" action with a MainOpen bundle. FLAG_ACTIVITY_NEW_TASK is
                // needed because this context belongs to a receiver, not an activity.
                Intent intent = new Intent();
                intent.setAction(AppUtils.getAppPackageName() + ".homePage");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // An unknown action builds the intent but never starts it.
                if ("openurl".equals(miPushMessage.getExtra().get("action"))) {
                    bundle.putString("openPush", "openurl");
                    bundle.putString("url", miPushMessage.getExtra().get("url"));
                    intent.putExtra("MainOpen", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("openapp".equals(miPushMessage.getExtra().get("action"))) {
                    bundle.putString("openPush", "openapp");
                    bundle.putString("appId", miPushMessage.getExtra().get("appId"));
                    intent.putExtra("MainOpen", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    //收到通知的回调
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.i(TAG, "onNotificationMessageArrived: " + miPushMessage.toString());
        mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
        if (miPushMessage.getExtra() != null) {
            Map<String, String> map = miPushMessage.getExtra();
            // The "number" extra is parsed as an int, so non-numeric text throws
            // NumberFormatException out of this callback.
            if (null != map.get("number")) {
                int num = Integer.parseInt(map.get("number"));
                Log.i(TAG, "onReceivePassThroughMessage: 数字是" + num);
                // BadgeUtils chooses how to apply the count from the device ROM.
                BadgeUtils.setNumber(context, num);
            }
        }
    }

    // 客户端回执
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // These are the first and second command arguments, or null when the list is missing or
        // too short. For example, accept-time with [start, end] fills both, while register with
        // [regId] leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch updates state only when the result code is 0; failed commands are ignored.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // The event is sticky, so subscribers that register later still receive the latest
                // regId. The second PushInfo argument here is 1.
                EventBus.getDefault().postSticky(new PushInfo(mRegId, 1));
                // Push is enabled only after a successful registration.
                MiPushClient.enablePush(context);
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // On unset-alias, the argument is stored as well, so mAlias then holds the alias
                // just removed.
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }


    //客户端回执
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // Only records the regId. Unlike onCommandResult, it posts no event and doesn't enable
        // push.
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
}
