/*
 * Sets up the application process at startup. MMKV is always initialized first. The rest of the
 * setup runs only when the package name is "com.eltevo.umis". In that case ContextUtils is
 * initialized, and then AppContext is initialized either right away or, when the manifest metadata
 * asks for privacy consent, only after the user's stored agreement. MultiDex is installed in
 * attachBaseContext, which runs before onCreate.
 */
package com.eltevo.newbox

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

import androidx.multidex.MultiDex

import com.eltevo.saaswebview.AppContext
import com.eltevo.saaswebview.utils.ContextUtils
import com.blankj.utilcode.util.AppUtils
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

class NewBoxAppContext : Application() {
    override fun onCreate() {
        super.onCreate()

        // AppName  com.eltevo.umis
        val appName = AppUtils.getAppPackageName()
        Log.i("AppName", "onCreate: $appName")
        MMKV.initialize(this);
        MMKV.setLogLevel(MMKVLogLevel.LevelDebug)
        // A blank package name stops startup after MMKV is ready.
        if (appName.isBlank()) {
            return
        }
        //需要隐私确认时，同意了才初始化各种业务+第三方
        if (appName == "com.eltevo.umis") {
            ContextUtils.init(this)
            // ContextUtils.init has to come before this check, because the agreement is read from
            // its preferences.
            if (getNeedPrivacy()) {
                if (ContextUtils.sharePreferenceUtils.agreePrivacy) {
                    //初始化各种资源
                    initApp()
                }
            } else {
                initApp()
            }
        }
    }

    private fun initApp() {
        AppContext.getInstance().solveFileUrlProblemByN()
        AppContext.getInstance().init(applicationContext)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    private fun getNeedPrivacy(): Boolean {
        return try {
            val appInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            // A missing "need.privacy" key reads as false, so the app initializes without waiting
            // for consent.
            appInfo.metaData.getBoolean("need.privacy")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }
}
