/*
 * Keeps the app's current ConfigBean in one eagerly created shared instance, backed by JSON stored
 * under current_config through MMKVManager.
 */
package com.eltevo.saaswebview.storage

import com.eltevo.saaswebview.http.obj.ConfigBean
import com.google.gson.Gson
import kotlin.jvm.JvmStatic

//这个类用来管理App中的配置数据
class DataManager private constructor() {
    var configBean : ConfigBean? = null
        get() {
            // Parsing happens only while the cached field is null, and a missing stored string
            // leaves it null.
            if (field == null) {
                field = Gson().fromJson(
                    spManager.decodeString("current_config"),
                    ConfigBean::class.java
                )
            }
            return field
        }
        set(value) {
            field = value
            spManager.encode("current_config",Gson().toJson(value))
        }
    val spManager = MMKVManager

    companion object {
        @JvmStatic
        val instance: DataManager = DataManager() //静态单例
    }

}
