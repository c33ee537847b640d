/*
 * Loads setting.properties from the app assets when an instance is created and serves the
 * config.address entry from it.
 */
package com.eltevo.saaswebview.storage

import com.eltevo.saaswebview.utils.ContextUtils
import java.io.IOException
import java.util.Properties

class PropertiesUtil {

    private val properties = Properties().apply {
        try {
            // On IOException the stack trace is printed and properties stays empty.
            load(ContextUtils.getContext().assets.open("setting.properties"))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun getConfigAddress(): String {
        return properties.getProperty("config.address")
    }
}
