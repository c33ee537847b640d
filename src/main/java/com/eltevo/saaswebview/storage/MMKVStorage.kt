/*
 * Exposes app preferences and saved login data as properties, with each getter and setter reading
 * or writing one key. Missing strings read as an empty string. configUrlJson round-trips a
 * ConfigurationBean through Gson JSON. logoutRemove wipes the whole store and then writes the
 * first-use flag back as false.
 */
package com.eltevo.saaswebview.storage

import android.util.Log
import com.eltevo.saaswebview.dataInfo.setting.ConfigurationBean
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

object MMKVStorage {
    /* 是否是第一次使用APK */
    var firstUseApk: Boolean
        get() = MMKV.defaultMMKV().decodeBool("firstUseApk", true)
        /**
         * The getter reads the default MMKV with true as the fallback, so the flag stays true
         * until something writes it. Only code inside this object can call the setter.
         */
        private set(firstUse) = MMKVManager.encode("firstUseApk", firstUse)

    /**
     * 是否同意协议
     */
    var agreePrivacy: Boolean
        get() = MMKVManager.decodeBoolean("agreePrivacy")
        set(agree) = MMKVManager.encode("agreePrivacy", agree)

    /**
     * 保存登录数据
     */
    var keepLoginData: String
        get() = MMKVManager.decodeString("keepData") ?: ""
        set(data) = MMKVManager.encode("keepData", data)

    fun cleanKeepLoginData() = MMKVManager.removeKey("keepData")


    /**
     * 保存的登录用户名
     */
    var userName: String
        get() = MMKVManager.decodeString("userName") ?: ""
        set(name) = MMKVManager.encode("userName", name)

    var pwd: String
        get() = MMKVManager.decodeString("pwd") ?: ""
        set(pwd) = MMKVManager.encode("pwd", pwd)

    /**
     * 消息通知提醒
     */
    var openNotice: Boolean
        get() = MMKVManager.decodeBoolean("isOpenNotice")
        set(isOpen) = MMKVManager.encode("isOpenNotice", isOpen)

    var noticeSound: Boolean
        get() = MMKVManager.decodeBoolean("isOpenNoticeSound")
        set(sound) = MMKVManager.encode("isOpenNoticeSound", sound)

    var noticeShake: Boolean
        get() = MMKVManager.decodeBoolean("isOpenNoticeShake")
        set(shake) = MMKVManager.encode("isOpenNoticeShake", shake)

    /**
     * 退出登录时清除所有数据
     */
    fun logoutRemove() {
        MMKVManager.clearAll()
        // This is written after clearAll, so the emptied store does not report a first use again.
        firstUseApk = false //清除后将【firstUseApk】写为false
    }

    var shownPermission: Boolean
        get() = MMKVManager.decodeBoolean("isShowPermission")
        set(showed) = MMKVManager.encode("isShowPermission", showed)

    /**
     * Stored as JSON under configs; before anything is saved the list is empty.
     */
    var configUrlJson:ConfigurationBean
        get() = Gson().fromJson(MMKVManager.decodeString("configs"),ConfigurationBean::class.java)
            ?: ConfigurationBean().apply { configuration = ArrayList() }
        set(list){
            // Every read parses the stored JSON again and falls back to an empty list when nothing
            // is saved. Edits to a returned object are kept only after it is assigned back here.
            val stringLs = Gson().toJson(list)
            Log.i("configs",stringLs)
            MMKVManager.encode("configs",stringLs)
        }


}
