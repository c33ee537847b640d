/*
 * Wraps the private "saas" SharedPreferences file, which holds login, privacy, notice and
 * splash-screen settings. Each setting sits under a fixed key with its own default, and every
 * write here uses commit(), so it is on disk before the method returns. A second group of methods
 * opens a separate preferences file named after a domain string, which keeps key/value data apart
 * between domains. getConfig is the exception: it reads from MMKVManager, not from
 * SharedPreferences. ContextUtils.getContext() must return a usable context before any instance is
 * built or any domain method is called.
 */
package com.eltevo.saaswebview.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltevo.saaswebview.utils.ContextUtils;

import java.util.Date;

public class SaasStorage {
	private SharedPreferences sharedPreferences;
	private static final String SP_SAAS = "saas";

	 
	public SaasStorage() {
		// Resolved once per instance, and every "saas" read and write below goes through this
		// handle.
		sharedPreferences = ContextUtils.getContext().getSharedPreferences(SP_SAAS, Context.MODE_PRIVATE);

	}


	//是否是第一次使用apk
	public void isFirstUseApk(boolean isFirstUseApk) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("firstUseApk", isFirstUseApk);
		editor.commit();
	}

	//获取是否第一次使用apk
	public boolean getFirstUseApk() {
		// Defaults to true, so a fresh install reports first use until isFirstUseApk(false) is
		// written.
		return sharedPreferences.getBoolean("firstUseApk", true);
	}

	public boolean getAgreePrivacy() {
		// Absent key reads as not agreed.
		return sharedPreferences.getBoolean("agreePrivacy", false);
	}

	public void saveAgreePrivacy(boolean value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("agreePrivacy", value);
		editor.commit();
	}

	//保存保持登录数据
	public void saveKeepLoginData(String data){
		// Two separate commits: the old value is deleted and persisted first, so if the second
		// commit fails the key is left absent rather than stale.
		sharedPreferences.edit().remove("keepData").commit();
		sharedPreferences.edit().putString("keepData",data).commit();
	}

	//读取保持登录数据
	public String getKeepLoginData(){
		// The null default lets callers tell "never saved" apart from an empty string, unlike
		// userName, pwd and data, which default to "".
		return sharedPreferences.getString("keepData",null);
	}

	//清除保持登录数据
	public void clearKeepLoginData(){
		sharedPreferences.edit().remove("keepData").commit();
	}

	//保存登录的用户名
	public void saveUserName(String username) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("userName", username);
		editor.commit();
	}

	//获取登录的用户名
	public String getUsername() {
		return sharedPreferences.getString("userName", "");
	}

	//保存密码
	public void savePwd(String pwd){
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString("pwd",pwd);
		editor.commit();
	}

	//读取密码
	public String getPwd(){
		return sharedPreferences.getString("pwd","");
	}

	//保存用户信息
	public void saveUserData(String data) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("data", data);
		editor.commit();
	}

	//获取用户信息
	public String getUserData() {
		return sharedPreferences.getString("data", "");
	}

	/**
	 * 保存登录时间
	 */
	public void saveLoginedTime() {
		// The logged time and the stored time come from separate clock reads, so they can differ
		// by a few milliseconds.
		Log.i("LoginTest","saveLoginedTime:"+new Date(System.currentTimeMillis()).toString());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("logintime", System.currentTimeMillis());
		editor.commit();

	}

	//获取登录时间
	public Long getLoginTime() {
		// -100 is the never-saved sentinel, so an elapsed-time check computes now + 100 ms and
		// sees an extremely old login.
		return sharedPreferences.getLong("logintime", -100L);
	}

	//判断是否是第一次登录
	public boolean getIsFirstLogin() {
		// Defaults to true until isFirstLogin(false) is stored.
		return sharedPreferences.getBoolean("firstLogin", true);
	}

	public void isFirstLogin(boolean isFirstLogin) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("firstLogin", isFirstLogin);
		editor.commit();
	}

	//保存科大讯飞SDK初始化
	public void saveInitIFlySDK(boolean isInitIflyIsSDK) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isInstallIFly", isInitIflyIsSDK);
		editor.commit();
	}

	//获取科大讯飞SDK初始化
	public boolean getInitIFlySDK() {
		// Absent key reads as not initialised.
		return sharedPreferences.getBoolean("isInstallIFly", false);
	}

	public void saveOpenNotice(boolean isOpenNotice) {
		sharedPreferences.edit().putBoolean("isOpenNotice", isOpenNotice).commit();
	}

	public boolean isOpenNotice() {
		// Notices, and their sound and shake settings below, default to enabled when never saved.
		return sharedPreferences.getBoolean("isOpenNotice", true);
	}

	public void saveOpenNoticeSound(boolean isOpenNoticeSound) {
		sharedPreferences.edit().putBoolean("isOpenNoticeSound", isOpenNoticeSound).commit();
	}

	public boolean isOpenNoticeSound() {
		return sharedPreferences.getBoolean("isOpenNoticeSound", true);
	}

	public void saveOpenNoticeShake(boolean isOpenNoticeShake) {
		sharedPreferences.edit().putBoolean("isOpenNoticeShake", isOpenNoticeShake).commit();
	}

	public boolean isOpenNoticeShake() {
		return sharedPreferences.getBoolean("isOpenNoticeShake", true);
	}

	//当前保存的配置（json），与 DataManager 同一份
	public String getConfig() {
		// Comes from the MMKV store under "current_config", so removeSpExpectConfig and the
		// SharedPreferences writes here never touch it.
		return MMKVManager.INSTANCE.decodeString("current_config");
	}

	//是否切换到另外的配置
	public boolean getSwitchOtherConfig() {
		return sharedPreferences.getBoolean("switchOtherConfig", false);
	}

	//启动页背景色，未保存时为 None
	public void saveLoadingBackgroundColor(String color) {
		sharedPreferences.edit().putString("loadingBackgroundColor", color).commit();
	}

	public String getLoadingBackgroundColor() {
		// "None" with a capital N is the unset sentinel; compare settingConfigUrl, whose default
		// is lowercase "none".
		return sharedPreferences.getString("loadingBackgroundColor", "None");
	}

	//启动图的适应方式
	public void saveLoadingScaleType(String scaleType) {
		sharedPreferences.edit().putString("loadingScaleType", scaleType).commit();
	}

	public String getLoadingScaleType() {
		// An empty string means no scale type was saved.
		return sharedPreferences.getString("loadingScaleType", "");
	}

	//删除有配置信息以外的信息
	public void removeSpExpectConfig() {
		// Batches six removals in one commit. Keys outside this list remain, for example keepData,
		// pwd, agreePrivacy, the notice flags and the splash settings.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("firstLogin");
		editor.remove("isexit");
		editor.remove("logintime");
		editor.remove("data");
		editor.remove("userName");
		editor.remove("cookie");
		editor.commit();
	}



	/**
	 * 不同域名之间互相隔离存储数据
	 */
	public void saveDomainData(String currentDomain,String key,String value){
		//1.获取shareferences文件，如果不存在会自动创建的
		 SharedPreferences sp= ContextUtils.getContext().getSharedPreferences(currentDomain,Context.MODE_PRIVATE);
		 //2.拿到编辑器，编辑文件
		SharedPreferences.Editor editor= sp.edit();
		// The domain string is used as is as the file name, so two calls with "a.com" and "b.com"
		// write to different files and cannot see each other's keys.
		editor.putString(key,value);
		//3.提交
		editor.commit();
	}



	//获取指定域名域名的数据
	public String getDomainData(String currentDomain,String key){
		// Returns the sentinel "nonexistence" when the key is missing. With "k" stored as "v", the
		// result is "v"; with "k" absent, it is "nonexistence". The log line reads the value a
		// second time with its own default.
		SharedPreferences sharedPreferences= ContextUtils.getContext().getSharedPreferences(currentDomain,Context.MODE_PRIVATE);
		if(sharedPreferences!=null){
			if (sharedPreferences.contains(key)){
				Log.i("devTest","getDomainData: 读取的数据是"+sharedPreferences.getString(key,"dev"));
				return  sharedPreferences.getString(key,"nonexistence");
			}else {
				Log.i("devTest","getDomainData: 当前域不存在key值");
				return "nonexistence";
			}
		}else {
			Log.i("devTest","getDomainData: 当前域不存在");
			return "nonexistence";
		}
	}

	//移除指定域中的数据的数据
	 public void removeDomainData(String currentDomain,String key){
		 SharedPreferences sharedPreferences= ContextUtils.getContext().getSharedPreferences(currentDomain,Context.MODE_PRIVATE);
		 if (sharedPreferences!=null){
			 // A missing key is only logged, and no commit happens.
			 if (sharedPreferences.contains(key)){
				 SharedPreferences.Editor editor= sharedPreferences.edit();
				 editor.remove(key);
				 editor.commit();
			 }else {
				 Log.i("devTest","removeDomainData: 当前域不存在key值");
			 }
		 }else {
			 Log.i("devTest","removeDomainData: 当前域不存在");
		 }
	 }

	/**
	 * 清空当前域的所有数据
	 * @param domain
	 */
	public void cleanDomain(String domain){
		SharedPreferences sharedPreferences= ContextUtils.getContext().getSharedPreferences(domain,Context.MODE_PRIVATE);
		if (sharedPreferences!=null){
			SharedPreferences.Editor editor= sharedPreferences.edit();
			// Clears every key in this domain's own file only; the main "saas" file is untouched.
			editor.clear();
			editor.commit();
		}
	}

	public boolean containDomainKey(String domain,String key){
		 SharedPreferences sharedPreferences= ContextUtils.getContext().getSharedPreferences(domain,Context.MODE_PRIVATE);
		 if (sharedPreferences!=null){
             // True only for a key in this domain's file, whatever its stored value.
             return  sharedPreferences.contains(key);
		 }else {
			 Log.i("devTest","containDomainKey: 当前域不存在");
			 return false;
		 }
	}

    /**
     *saas设置页面对应的域名
     */
    public String getSettingMainUrl() {
        // "none" is returned until saveSettingMainUrl stores a URL.
        return sharedPreferences.getString("settingConfigUrl", "none");
    }

    /**
     *存储saas设置页面对应的域名
     */
    public void saveSettingMainUrl(String url) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("settingConfigUrl", url);
        editor.commit();
    }

}
