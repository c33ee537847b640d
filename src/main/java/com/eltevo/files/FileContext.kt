/*
 * Single entry point that passes the application and debug flag to FileOperator.init.
 */
package com.eltevo.files

import ando.file.core.FileOperator
import android.app.Application

object FileContext {
    @JvmStatic
    fun init(application: Application, isDebug: Boolean) {
        FileOperator.init(application, isDebug)
    }
}
