package com.eltevo.saaswebview.storage

import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * MMKV 存取，使用默认实例
 */
object MMKVManager {
    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    fun encode(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    fun encode(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    fun encode(key: String, value: Parcelable) {
        mmkv.encode(key, value)
    }

    fun decodeString(key: String): String? = mmkv.decodeString(key)

    fun decodeBoolean(key: String): Boolean = mmkv.decodeBool(key, false)

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? =
        mmkv.decodeParcelable(key, tClass)

    fun removeKey(key: String) = mmkv.removeValueForKey(key)

    fun clearAll() = mmkv.clearAll()
}
