package com.eltevo.saaswebview.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltevo.saaswebview.AppContext;

import java.util.ArrayList;

/**
 * 持久化管理类
 * <p>操作SharedPreferences存储</p>
 * <p>subclass {@link SingletonInner}}</p>
 */
public class SpManager {

  private static final String SP_SAAS = "Saas";
  private SharedPreferences sp;

  private static class SingletonInner {
    private static final SpManager saasStorage = new SpManager();
  }

  private SpManager() {
    sp = AppContext.getInstance().getContext().getSharedPreferences(SP_SAAS, Context.MODE_PRIVATE);
  }

  public static SpManager getInstance() {
    return SingletonInner.saasStorage;
  }

  /**
   * 存储一个int值
   *
   * @param key
   * @param value
   */
  public void putInt(String key, int value) {
    putInt(key, value, false);
  }

  /**
   * 存储一个int值
   *
   * @param key
   * @param value
   * @param isCommit 是否同步存储
   */
  public void putInt(String key, int value, boolean isCommit) {
    if (isCommit) {
      sp.edit().putInt(key, value).commit();
    } else {
      sp.edit().putInt(key, value).apply();
    }
  }

  /**
   * 获取int值，没有数据时返回-1
   *
   * @param key
   * @return
   */
  public int getInt(String key) {
    return sp.getInt(key, -1);
  }

  /**
   * 存储一个Long值
   *
   * @param key
   * @param value
   */
  public void putLong(String key, long value) {
    putLong(key, value, false);
  }

  /**
   * 存储一个Long值
   *
   * @param key
   * @param value
   * @param isCommit 是否同步存储
   */
  public void putLong(String key, long value, boolean isCommit) {
    if (isCommit) {
      sp.edit().putLong(key, value).commit();
    } else {
      sp.edit().putLong(key, value).apply();
    }
  }

  /**
   * 获取long值，没有数据时返回-1
   *
   * @param key
   * @return
   */
  public Long getLong(String key) {
    return sp.getLong(key, -1);
  }

  /**
   * 存储一个String值
   *
   * @param key
   * @param value
   */
  public void putString(String key, String value) {
    putString(key, value, false);
  }

  /**
   * 存储一个String值
   *
   * @param key
   * @param value
   * @param isCommit 是否同步存储
   */
  public void putString(String key, String value, boolean isCommit) {
    if (isCommit) {
      sp.edit().putString(key, value).commit();
    } else {
      sp.edit().putString(key, value).apply();
    }
  }

  /**
   * 获取String值，没有数据时返回""
   *
   * @param key
   * @return
   */
  public String getString(String key) {
    return sp.getString(key, "");
  }

  /**
   * 存储一个boolean值
   *
   * @param key
   * @param value
   */
  public void putBoolean(String key, boolean value) {
    putBoolean(key, value, false);
  }

  /**
   * 存储一个boolean值
   *
   * @param key
   * @param value
   * @param isCommit 是否同步存储
   */
  public void putBoolean(String key, boolean value, boolean isCommit) {
    if (isCommit) {
      sp.edit().putBoolean(key, value).commit();
    } else {
      sp.edit().putBoolean(key, value).apply();
    }
  }

  /**
   * 获取boolean值，没有数据时返回false
   *
   * @param key
   * @return
   */
  public Boolean getBoolean(String key) {
    return sp.getBoolean(key, false);
  }

  /**
   * 清除所有数据
   */
  public void cleanAllValue() {
    sp.edit().clear().commit();
  }

  /**
   * 清除指定的key的数据
   *
   * @param key
   */
  public void cleanPartValue(String key) {
    sp.edit().remove(key).commit();
  }

  /**
   * 清空指定的key集合的数据
   *
   * @param keyList
   */
  public void cleanPartValue(ArrayList<String> keyList) {
    SharedPreferences.Editor editor = sp.edit();
    for (String k : keyList) {
      editor.remove(k);
    }
    editor.commit();
  }
}
