/*
 * Shows a lock screen that either checks a gesture pattern or a fingerprint, chosen by the
 * "whichLock" extra, in one of three modes from the "mode" extra: set a new pattern, unlock, or
 * reset. intentToLock builds the launch intent. onCreate binds the views, then getIntentData reads
 * the extras and either attaches the pattern listener or opens the fingerprint dialog. Every
 * success path records the leave time and the normal-quit flag through SaasLockManager, then
 * finishes; setting a pattern and a fingerprint match also post a LockSuccessBean on EventBus. The
 * listeners share comeInMode, isFirstGesture, currentPattern and unLockCount, and the fingerprint
 * callbacks share dialog and tvMessage with the dialog builder.
 */
package com.eltevo.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SaasLockActivity extends SaasLockBaseActivity {

    private static final String TAG = "SaasLockAty";

    /**
     * Copies the caller's "MainOpen" bundle only when the caller is an Activity, so an unlock
     * started from loading can hand it on to the main screen. From any other Context that extra is
     * simply absent.
     */
    public static void intentToLock(Context pContext, int pWhichLock, int pMode, int pFromWhere) {
        Intent mIntent = new Intent(pContext, SaasLockActivity.class);
        mIntent.putExtra("whichLock", pWhichLock);
        mIntent.putExtra("mode", pMode);
        mIntent.putExtra("fromWhere", pFromWhere);
        if (pContext instanceof Activity) {
            mIntent.putExtra("MainOpen", ((Activity) pContext).getIntent().getBundleExtra("MainOpen"));
        }
        pContext.startActivity(mIntent);
    }

    /**
     * Filled once from the intent extras in getIntentData. A correct old pattern in reset mode
     * later switches comeInMode to SETTING_MODE.
     */
    int comeInWhichLock;
    int comeFromWhere;
    int comeInMode;

    /**
     * 手势模块
     */
    TextView saasLockMainHintTv;
    PatternLockView saasLockViewGesturePatternLock;
    ImageView saasLockViewFingerIv;
    ImageView saasLockMainIconIv;
    TextView saasLockMainPsdLoginTv;
    ViewFlipper saasLockMainVf;

    /**
     * Rebuilt on every startFingerCheck call; the cancel button and the fingerprint callbacks
     * always act on the most recent one.
     */
    private Dialog dialog = null;
    //手势lock
    private boolean isFirstGesture = true;
    /**
     * String form of the first draw in setting mode, compared with the second draw before anything
     * is saved.
     */
    private String currentPattern;
    //指纹lock
    private TextView tvMessage;
    /**
     * Wrong unlock draws left before the lock data is wiped. The hint shows 3, 2, then 1 while the
     * counter drops to 0, so the fourth wrong draw goes to login.
     */
    private int unLockCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before getIntentData, which uses the flipper and the pattern view
        // bound here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saas_lock_activity_lock);
        findView();
        getIntentData();
    }

    private void findView() {
        saasLockMainIconIv = findViewById(R.id.saas_lock_main_icon_iv);
        saasLockMainHintTv = findViewById(R.id.saas_lock_main_hint_tv);
        saasLockViewGesturePatternLock = findViewById(R.id.saas_lock_view_gesture_patternLock);
        saasLockViewFingerIv = findViewById(R.id.saas_lock_view_finger_iv);
        saasLockMainVf = findViewById(R.id.saas_lock_main_vf);
        saasLockMainPsdLoginTv = findViewById(R.id.saas_lock_main_psdLogin_tv);

        saasLockMainIconIv.setImageDrawable(AppUtils.getAppIcon(AppContext.getInstance().getAppName()));
        saasLockViewFingerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument decides the dialog height and whether the dialog offers a switch to
                // the gesture lock.
                startFingerCheck(SaasLockManager.getInstance().getUseGestureLock());
            }
        });
        saasLockMainPsdLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen through an implicit action built from the package name
                // plus ".login", and closes the lock screen.
                Intent mIntent = new Intent(AppUtils.getAppPackageName() + ".login");
                startActivity(mIntent);
                finish();
            }
        });
    }

    private void gestureLockSetting() {
        // Sets up a 3×3 dot grid together with the dot sizes, aspect ratio and animation. It is
        // called only on the gesture branch of getIntentData.
        saasLockViewGesturePatternLock.setDotCount(3);
        saasLockViewGesturePatternLock.setDotNormalSize(30);
        saasLockViewGesturePatternLock.setDotSelectedSize(50);
        saasLockViewGesturePatternLock.setAspectRatioEnabled(true);
        saasLockViewGesturePatternLock.setAspectRatio(2);
        saasLockViewGesturePatternLock.setDotAnimationDuration(150);
    }

    private void getIntentData() {
        // Missing extras default to 0 for whichLock and fromWhere and to UNLOCK_MODE for mode. A
        // whichLock that matches neither case shows no panel and starts no check.
        comeInWhichLock = getIntent().getIntExtra("whichLock", 0);
        comeFromWhere = getIntent().getIntExtra("fromWhere", 0);
        comeInMode = getIntent().getIntExtra("mode", LockConstants.UNLOCK_MODE);
        switch (comeInWhichLock) {
            // 手势
            case LockConstants.GESTURE_LOCK:
                // Child 0 is the gesture panel and child 1 the fingerprint panel; the dialog's
                // gesture option also switches to child 0.
                saasLockMainVf.setDisplayedChild(0);
                gestureLockSetting();
                startGestureCheck();
                break;
            // 指纹
            case LockConstants.FINGET_PRINT_LOCK:
                saasLockMainVf.setDisplayedChild(1);
                startFingerCheck(SaasLockManager.getInstance().getUseGestureLock());
                break;
        }
        Log.i("jerryTest", "getIntentData: " + comeInWhichLock + " * " + comeInMode + "  * " + comeFromWhere);
    }

    private void startGestureCheck() {
        // Every draw result is handled here, branching on comeInMode as it is at the moment the
        // draw completes.
        saasLockViewGesturePatternLock.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
                Log.d(getClass().getName(), "Pattern drawing started");
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
                Log.d(getClass().getName(), "Pattern progress: " + progressPattern.size());
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // A draw of fewer than 4 dots is rejected in every mode. It uses no unlock attempt
                // and does not change isFirstGesture.
                if (pattern.size() < 4) {
                    saasLockViewGesturePatternLock.clearPattern();
                    saasLockMainHintTv.setText("不能少于4个点");
                    saasLockMainHintTv.setTextColor(Color.WHITE);
                    saasLockViewGesturePatternLock.clearPattern();
                } else {
                    switch (comeInMode) {
                        case LockConstants.SETTING_MODE:
                            //设置手势密码
                            if (isFirstGesture) {
                                //第一次就存储一下
                                currentPattern = PatternLockUtils.patternToString(saasLockViewGesturePatternLock, pattern);
                                // The first draw is only kept in memory; nothing is stored until a
                                // second draw repeats it.
                                saasLockMainHintTv.setText("请再一次绘制手势密码");
                                saasLockMainHintTv.setTextColor(Color.WHITE);
                                saasLockViewGesturePatternLock.clearPattern();
                                isFirstGesture = false;
                            } else {
                                // Compares the second draw with the first, ignoring case. On a
                                // match the pattern string is stored through
                                // saveGesturePsdWithMD5, the gesture flag is turned on, and the
                                // activity finishes.
                                if (currentPattern.equalsIgnoreCase(PatternLockUtils.patternToString(saasLockViewGesturePatternLock, pattern))) {
                                    ToastUtils.showShort("设置密码成功");
                                    SaasLockManager.getInstance().saveUseGestureLock(true);
                                    SaasLockManager.getInstance().saveGesturePsdWithMD5(currentPattern);
                                    // Posted before the leave time and quit flag are saved, so
                                    // subscribers learn that a gesture lock has been set up.
                                    EventBus.getDefault().post(new LockSuccessBean(true,LockConstants.GESTURE_LOCK));
                                    SaasLockManager.getInstance().saveLeaveTime(new Date().getTime());
                                    SaasLockManager.getInstance().saveQuitNormal(true);
                                    finish();
                                } else {
                                    saasLockMainHintTv.setText("前后手势并不一致，请重新绘制");
                                    saasLockMainHintTv.setTextColor(Color.WHITE);
                                    saasLockViewGesturePatternLock.clearPattern();
                                    // On a mismatch both draws have to be made again.
                                    isFirstGesture = true;
                                }
                            }
                            break;
                        case LockConstants.UNLOCK_MODE:
                            // Unlock compares the MD5 form of the draw with the stored value,
                            // ignoring case. If nothing is stored, the getter returns null;
                            // String.equalsIgnoreCase(null) is false, so the draw counts as a
                            // failure.
                            String gesturePSd = PatternLockUtils.patternToMD5(saasLockViewGesturePatternLock, pattern);
                            String gesturePsdWithMd5 = SaasLockManager.getInstance().getGesturePsdWithMD5();
                            if (gesturePSd.equalsIgnoreCase(gesturePsdWithMd5)) {
                                // 成功
                                SaasLockManager.getInstance().saveLeaveTime(new Date().getTime());
                                SaasLockManager.getInstance().saveQuitNormal(true);
                                // If the lock was opened from loading, the main screen is started
                                // through its implicit action with the forwarded "MainOpen"
                                // bundle. Otherwise finishing simply shows the screen underneath.
                                if (comeFromWhere == LockConstants.COME_FROM_LOADING) {
                                    //直接进入主页
                                    Intent mainIntent = new Intent("com.eltevo.newbox.phone.MAIN");
                                    mainIntent.putExtra("MainOpen", getIntent().getBundleExtra("MainOpen"));
                                    startActivity(mainIntent);
                                    finish();
                                } else {
                                    finish();
                                }
                            } else {
                                // 失败
                                if (unLockCount > 0) {
                                    // The red colour and the hint show the remaining count before
                                    // it is decremented.
                                    saasLockViewGesturePatternLock.setCorrectStateColor(Color.RED);
                                    saasLockMainHintTv.setText("密码或指纹输入错误，您还可以输入" + unLockCount + "次");
                                    unLockCount--;
                                    saasLockMainHintTv.setTextColor(Color.WHITE);
                                    saasLockViewGesturePatternLock.clearPattern();
                                } else {
                                    ToastUtils.showShort("错误次数太多，请重新登录");
                                    // clearAll wipes every stored lock value, including the
                                    // pattern and the enable flags, before sending the user to
                                    // login.
                                    SaasLockManager.getInstance().cleanAllLockSP();
                                    //跳转到登录页面
                                    Intent mIntent = new Intent(AppUtils.getAppPackageName() + ".login");
                                    startActivity(mIntent);
                                    finish();
                                }
                            }
                            break;
                        case LockConstants.RESETTING_MODE:
                            //修改手势密码
                            String gesturePSd2 = PatternLockUtils.patternToMD5(saasLockViewGesturePatternLock, pattern);
                            String gesturePsdWithMd52 = SaasLockManager.getInstance().getGesturePsdWithMD5();
                            // A correct old pattern switches comeInMode to SETTING_MODE, so the
                            // next two draws follow the setting flow above. isFirstGesture is
                            // still true at that point, because reset mode never changes it. Wrong
                            // old patterns are not counted here and have no limit.
                            if (gesturePsdWithMd52.equalsIgnoreCase(gesturePSd2)) {
                                //输入正确，进行手势密码的设置流程
                                saasLockViewGesturePatternLock.clearPattern();
                                comeInMode = LockConstants.SETTING_MODE;
                                saasLockMainHintTv.setText("请输入新的手势密码");
                            } else {
                                //输入错误，将圈圈变为红色的
                                saasLockViewGesturePatternLock.setCorrectStateColor(Color.RED);
                                saasLockMainHintTv.setText("输入错误");
                                saasLockMainHintTv.setTextColor(Color.RED);
                                saasLockViewGesturePatternLock.clearPattern();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onCleared() {
                Log.d(getClass().getName(), "Pattern has been cleared");
            }
        });

    }


    /**
     * Builds a new dialog on each call and then starts fingerprint identification. The custom view
     * is set on the window after show(), so it replaces the layout the AlertDialog installs when
     * it is shown.
     */
    private void startFingerCheck(boolean isUseGesturePSd) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.saas_lock_dialog_finger_print, null);
        LinearLayout mValidateLl = view.findViewById(R.id.saas_lock_dialog_validate_ll);
        TextView mCancel = view.findViewById(R.id.saas_lock_dialog_cancel_tv);
        tvMessage = view.findViewById(R.id.saas_lock_dialog_message_tv);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Uses 250dp height when the gesture lock is enabled, since the gesture option row is
        // shown then, and 200dp otherwise. The width is always 250dp.
        if (isUseGesturePSd){
            layoutParams.height = SizeUtils.dp2px(250);
        }else {
            layoutParams.height = SizeUtils.dp2px(200);
        }
        layoutParams.width = SizeUtils.dp2px(250);
        dialog.getWindow().setAttributes(layoutParams);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The switch to gesture is offered only if a gesture lock exists and the screen is not
        // setting one up. It cancels the dialog, shows the gesture panel and attaches the pattern
        // listener.
        if (isUseGesturePSd && comeInMode != LockConstants.SETTING_MODE) {
            mValidateLl.setVisibility(View.VISIBLE);
            mValidateLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    saasLockMainVf.setDisplayedChild(0);
                    startGestureCheck();
                }
            });
        } else {
            mValidateLl.setVisibility(View.GONE);
        }
        startFinger();
    }


    /**
     * Starts identification in the base class and then registers this activity's handlers for its
     * results. A later call replaces the earlier handler set.
     */
    protected void startFinger() {
        startFingerHardware();
        setOnDistinguishFingerListener(new OnDistinguishFingerListener() {
            @Override
            public void onSuccess() {
                // On a match, fingerprint use is switched on, the event is posted and the times
                // are saved. The main screen is started only when opened from loading, but the
                // activity finishes in both cases.
                tvMessage.setText("匹配通过");
                dialog.cancel();
                //匹配通过
                SaasLockManager.getInstance().saveUseFingerPrint(true);
                EventBus.getDefault().post(new LockSuccessBean(true,LockConstants.FINGET_PRINT_LOCK));
                SaasLockManager.getInstance().saveLeaveTime(new Date().getTime());
                SaasLockManager.getInstance().saveQuitNormal(true);
                if (comeFromWhere == LockConstants.COME_FROM_LOADING) {
                    Intent mainIntent = new Intent("com.eltevo.newbox.phone.MAIN");
                    mainIntent.putExtra("MainOpen", getIntent().getBundleExtra("MainOpen"));
                    startActivity(mainIntent);
                }
                finish();
            }

            @Override
            public void onFailed(int count) {
                tvMessage.setText("匹配失败");
                // count is the base class's shared counter after its decrement. From 3, failures
                // report 2, 1 and 0 and each restarts identification; the fourth reports -1 and
                // only shows the message.
                if (count >= 0) {
                    startFingerHardware();
                } else {
                    tvMessage.setText("指纹错误次数太多，请稍后重试");
                }
            }

            @Override
            public void onLocked(int count) {
                // Only the text changes here; identification is not restarted.
                tvMessage.setText("指纹错误次数过多，请稍后再试");
            }
        });
    }

    private void startIntentAty() {
        // A fromWhere of 0 or COME_FROM_OTHER calls startMainAty, whose body is empty. Any other
        // value calls startInitialAty, which finishes the activity.
        if (comeFromWhere != 0 && comeFromWhere != LockConstants.COME_FROM_OTHER) {
            startInitialAty();
        } else {
            startMainAty();
        }
    }

    private void startMainAty() {

    }

    private void startInitialAty() {
        finish();
    }

    /**
     * 验证模式下禁用返回键
     */
    @Override
    public void onBackPressed() {
        // In unlock mode the back key is swallowed and only logged, so the screen can be left only
        // by unlocking or logging in. Setting and reset modes allow the normal back behaviour.
        if (comeInMode == LockConstants.UNLOCK_MODE) {
            Log.i(TAG, "禁止后退");
        } else {
            super.onBackPressed();
        }
    }
}
