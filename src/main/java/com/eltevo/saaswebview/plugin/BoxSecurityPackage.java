/*
 * Handles the page's app-lock requests by method name. Settings that need user proof open the lock
 * screen and reply later. Direct switches and clears change SaasLockManager and reply at once, and
 * getWebLockBean only reads. Every reply is either a fresh snapshot of the four lock flags or the
 * caught exception.
 */
package com.eltevo.saaswebview.plugin;

import android.content.Context;

import com.eltevo.lock.LockConstants;
import com.eltevo.lock.SaasLockActivity;
import com.eltevo.lock.SaasLockManager;
import com.eltevo.lock.WebLockBean;
import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.serviceModel.AsyncServiceResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全管理插件：页面查看与设置应用锁。功能码即所调用的 SaasLockManager 成员，每次回调当前的 WebLockBean；
 * 手势的设置与重置、指纹的开启经锁屏完成，收到其 LockSuccessBean 后回调
 */
public class BoxSecurityPackage extends PackageBaseImpl {
    @Override
    public void exec(Context context, String methodName, String jsonData, ServiceInfo info) {
        SaasLockManager manager = SaasLockManager.getInstance();
        try {
            switch (methodName) {
                case "saveUseGestureLock":
                    // These three cases return instead of breaking, because the reply comes from
                    // the lock listener after the lock screen finishes.
                    lockThenAnswer(context, info, LockConstants.GESTURE_LOCK, LockConstants.SETTING_MODE);
                    return;
                case "saveGesturePsdWithMD5":
                    lockThenAnswer(context, info, LockConstants.GESTURE_LOCK, LockConstants.RESETTING_MODE);
                    return;
                case "saveUseFingerPrint":
                    lockThenAnswer(context, info, LockConstants.FINGET_PRINT_LOCK, LockConstants.SETTING_MODE);
                    return;
                case "saveUsePsd":
                    // Malformed jsonData makes enabled throw JSONException, which the catch below
                    // reports to the page.
                    manager.saveUsePsd(enabled(jsonData));
                    break;
                case "saveUseFaceId":
                    manager.saveUseFaceId(enabled(jsonData));
                    break;
                case "cleanLockWithoutGesture":
                    manager.cleanLockWithoutGesture();
                    break;
                case "cleanLockWithoutFace":
                    manager.cleanLockWithoutFace();
                    break;
                case "cleanLockWithOutFinger":
                    manager.cleanLockWithOutFinger();
                    break;
                case "cleanAllLockSP":
                    manager.cleanAllLockSP();
                    break;
                case "getWebLockBean":
                    // Changes nothing and falls through to the common snapshot reply.
                    break;
                default:
                    // An unsupported method name is answered with this exception rather than
                    // dropped.
                    throw new Exception("不支持的功能: " + methodName);
            }
            answer(info, webLockBean());
        } catch (Exception e) {
            answer(info, e);
        }
    }

    /**
     * 打开锁屏，锁屏成功后回调页面
     */
    private static void lockThenAnswer(Context context, ServiceInfo info, int whichLock, int mode) {
        ((BaseActivity) context).setGetLockStatusListener(new BaseActivity.GetLockStatusListener() {
            @Override
            public void isGestureSuccess(boolean isSuccess) {
                // isSuccess is not consulted. Success and failure both reply with the current
                // flags, and the same holds in the other two callbacks.
                answer(info, webLockBean());
            }

            @Override
            public void isFingerSuccess(boolean isSuccess) {
                answer(info, webLockBean());
            }

            @Override
            public void isFaceIDSuccess(boolean isSuccess) {
                answer(info, webLockBean());
            }
        });
        // Started only after the listener is set, so the listener is ready before the lock screen
        // can report. A context that is not a BaseActivity fails the cast first, and exec's catch
        // reports that exception.
        SaasLockActivity.intentToLock(context, whichLock, mode, LockConstants.COME_FROM_OTHER);
    }

    /**
     * Reads all four flags again on each call, so a reply reflects any change made just before it.
     */
    private static WebLockBean webLockBean() {
        SaasLockManager manager = SaasLockManager.getInstance();
        WebLockBean bean = new WebLockBean();
        bean.setIsFaceID(manager.getUseFaceId());
        bean.setIsPassword(manager.getUsePSd());
        bean.setIsGesture(manager.getUseGestureLock());
        bean.setIsFingerPrint(manager.getUseFingerPrint());
        return bean;
    }

    /**
     * "enabled" 缺省为 true
     */
    private static boolean enabled(String jsonData) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        // isNull is true for a missing key or a JSON null, so both count as enabled. For example,
        // {} and {"enabled":null} give true, while {"enabled":false} gives false.
        return jsonObject.isNull("enabled") || jsonObject.getBoolean("enabled");
    }

    private static void answer(ServiceInfo info, Object data) {
        AsyncServiceResult result = asyncResult(info);
        // The cast makes the compiler pick the setData(Exception) overload; all other data goes
        // through the Object overload.
        if (data instanceof Exception) {
            result.setData((Exception) data);
        } else {
            result.setData(data);
        }
        result.execute();
    }
}
