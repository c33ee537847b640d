/*
 * Process-wide singleton that stores the lock settings in SaasLockStorage under fixed keys: an
 * enable flag for each of the password, gesture, fingerprint and face locks, the gesture pattern
 * string, the leave time, and a normal-quit flag. Callers read and write through getInstance, and
 * each value has its own pair of save and get methods. The clean methods remove chosen flag keys,
 * and cleanAllLockSP empties the storage.
 */
package com.eltevo.lock;

import com.eltevo.saaswebview.AppContext;

import java.util.ArrayList;

public class SaasLockManager {
    private SaasLockManager() {}

    /**
     * Built when the class is first loaded, because lockManager is created in the static
     * initializer. AppContext must therefore already supply a context by then.
     */
    private SaasLockStorage lockSp = new SaasLockStorage(AppContext.getInstance().getContext());
    private static SaasLockManager lockManager = new SaasLockManager();

    public static SaasLockManager getInstance() {
        return lockManager;
    }


    private static final String KEY_LOCK = "use_lock";
    private static final String KEY_USE_GESTURE = "use.gesture.lock";
    private static final String KEY_GESTURE_PSD = "gesture_psd";
    private static final String KEY_USE_FINGER = "use.finger.lock";
    private static final String KEY_USE_FACEID = "use.faceId.lock";

    private static final String KEY_LEAVE_TIME = "leaveTime";
    private static final String KEY_QUIT_NORMAL = "quitNormal";


    public void saveUsePsd(boolean pUse) {
        lockSp.put(KEY_LOCK, pUse);
    }

    public boolean getUsePSd() {
        return lockSp.getBoolean(KEY_LOCK);
    }


    public void saveUseGestureLock(boolean usePSd) {
        lockSp.put(KEY_USE_GESTURE, usePSd);
    }

    public boolean getUseGestureLock() {
        return lockSp.getBoolean(KEY_USE_GESTURE);
    }

    public void saveGesturePsdWithMD5(String pPsd) {
        // This is the only put that passes the extra true argument.
        lockSp.put(KEY_GESTURE_PSD, pPsd, true);
    }

    public String getGesturePsdWithMD5() {
        return lockSp.getString(KEY_GESTURE_PSD);
    }


    public void saveUseFingerPrint(boolean usePrint) {
        lockSp.put(KEY_USE_FINGER, usePrint);
    }

    public boolean getUseFingerPrint() {
        return lockSp.getBoolean(KEY_USE_FINGER);
    }


    public void saveUseFaceId(boolean useFaceId) {
        lockSp.put(KEY_USE_FACEID, useFaceId);
    }

    public boolean getUseFaceId() {
        return lockSp.getBoolean(KEY_USE_FACEID);
    }

    /**
     * Each partial clean keeps the flag named in the method and removes the other two flags.
     * KEY_GESTURE_PSD, KEY_LOCK, the leave time and the quit flag stay in every partial clean.
     */
    public void cleanLockWithoutGesture() {
        ArrayList<String> mList = new ArrayList<>();
        mList.add(KEY_USE_FACEID);
        mList.add(KEY_USE_FINGER);
        lockSp.clearSPByName(mList);
    }

    public void cleanLockWithoutFace() {
        ArrayList<String> mList = new ArrayList<>();
        mList.add(KEY_USE_GESTURE);
        mList.add(KEY_USE_FINGER);
        lockSp.clearSPByName(mList);
    }

    public void cleanLockWithOutFinger() {
        ArrayList<String> mList = new ArrayList<>();
        mList.add(KEY_USE_GESTURE);
        mList.add(KEY_USE_FACEID);
        lockSp.clearSPByName(mList);
    }

    public void cleanAllLockSP() {
        // Removes everything in the storage, not just the keys listed above.
        lockSp.clearAll();
    }


    public void saveLeaveTime(long leaveTime) {
        // Callers pass new Date().getTime(), which is milliseconds since the epoch, at the moment
        // of a successful lock or unlock.
        lockSp.put(KEY_LEAVE_TIME, leaveTime);
    }

    public long getLeaveTime() {
        return lockSp.getLong(KEY_LEAVE_TIME);
    }

    public void saveQuitNormal(boolean quitNormal) {
        lockSp.put(KEY_QUIT_NORMAL, quitNormal);
    }

    public boolean getQuitNormal() {
        return lockSp.getBoolean(KEY_QUIT_NORMAL);
    }

}
