package com.eltevo.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltevo.saaswebview.utils.otherUtils.MD5;

import java.util.ArrayList;

/**
 * Wraps the single SharedPreferences file "saas_new_lock". Every write calls commit(), so the
 * value is on disk and visible to the next read when the call returns.
 */
public class SaasLockStorage {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final String TAG = "SaasLockStorage";
    // The SharedPreference container
    public android.content.SharedPreferences mLockSp;
    // ===========================================================
    // Constructors
    // ===========================================================
    public SaasLockStorage(Context context) {
        // The application context keeps no Activity alive through this object. Mode 0 is
        // MODE_PRIVATE.
        this.mLockSp = context.getApplicationContext().getSharedPreferences("saas_new_lock", 0);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * This method stores a String via the key value pairs within the
     * SharedPreferences
     *
     * @param key
     *            The key tag
     * @param value
     *            The string value
     * @param isEncrypt
     *            Whether the value is stored as its MD5 hash
     */
    public void put(String key, String value, boolean isEncrypt) {

        SharedPreferences.Editor prefsEditor = mLockSp.edit();

        // With isEncrypt, only the MD5 digest of value is stored. getString then returns that
        // digest, so a candidate can only be checked by hashing it the same way.
        if(isEncrypt) {
            prefsEditor.putString(key, MD5.getMD5(value));
            Log.i(TAG, "存储的key是：" + key);
        } else  {
            prefsEditor.putString(key, value);
            Log.i(TAG, "存储的key是：" + key);
        }

        // commit() blocks until the write finishes. Its boolean result is not checked here.
        prefsEditor.commit();
    }

    public void put(String key, String value) {

        put(key, value, false);
    }

    public String getString(String key) {
        Log.i(TAG, "取SP的key是：" + key);
        // A missing key reads as "", never null.
        return (mLockSp.getString(key, ""));
    }

    /**
     * This method stores an int via the key value pairs within the
     * SharedPreferences
     *
     * @param key
     *            The key tag
     * @param value
     *            The int value
     */
    public void put(String key, int value) {

        SharedPreferences.Editor prefsEditor = mLockSp.edit();
        prefsEditor.putInt(key, value);

        Log.i(TAG, "存储的key是：" + key + "    存储的value是：" +value);
        prefsEditor.commit();

    }

    public int getInt(String key) {
        // -1 is the default for a missing key, so a stored -1 cannot be told apart from an absent
        // one. The preference is read twice, once for the log and once for the return.
        Log.i(TAG, "取SP的key是：" + key + "    存储的value是：" + mLockSp.getInt(key, -1));
        return mLockSp.getInt(key, -1);
    }

    /**
     * This method stores an long via the key value pairs within the
     * SharedPreferences
     *
     * @param key
     *            The key tag
     * @param value
     *            The long value
     */
    public void put(String key, long value) {

        SharedPreferences.Editor prefsEditor = mLockSp.edit();
        prefsEditor.putLong(key, value);

        Log.i(TAG, "存储的key是：" + key + "    存储的value是：" +value);
        prefsEditor.commit();

    }

    /**
     * As with getInt, -1 doubles as the missing-key value.
     */
    public long getLong(String key) {
        Log.i(TAG, "取SP的key是：" + key + "    存储的value是：" + mLockSp.getLong(key, -1));
        return mLockSp.getLong(key, -1);
    }

    /**
     * Same effect as put(key, boolean) without logging. getQuitNormal reads an absent key as
     * false.
     */
    public void saveQuitNormal(String key, boolean valve) {
        mLockSp.edit().putBoolean(key, valve).commit();
    }

    public boolean getQuitNormal(String key) {
        return mLockSp.getBoolean(key, false);
    }

    public void put(String key, boolean value) {

        Log.i(TAG, "存储的key是：" + key + "    存储的value是：" +value);
        SharedPreferences.Editor prefsEditor = mLockSp.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();

    }

    public boolean getBoolean(String key) {
        Log.i(TAG, "取SP的key是：" + key + "    存储的value是：" + mLockSp.getBoolean(key, false));
        return mLockSp.getBoolean(key, false);
    }

    /**
     * All removals share one editor and one commit, so they apply together. Keys that are not
     * present are skipped, and an empty list commits no change.
     */
    public void clearSPByName(ArrayList<String> list) {
        SharedPreferences.Editor prefsEditor = mLockSp.edit();
        for(String keyStr : list)
        prefsEditor.remove(keyStr);
        prefsEditor.commit();
    }

    /**
     * Wipes every key in this file, whoever wrote it.
     */
    public void clearAll() {
        SharedPreferences.Editor prefsEditor = mLockSp.edit();
        prefsEditor.clear();
        prefsEditor.commit();
    }
}
