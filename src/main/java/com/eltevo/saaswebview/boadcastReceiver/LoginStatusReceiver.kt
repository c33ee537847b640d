/*
 * On each broadcast it receives, clears stored config, cache, kept login data and lock
 * preferences, then calls ActivityCollector.finishAll and marks the app as first use. After that
 * it opens the activity that answers the implicit action formed from the app package name plus
 * ".login".
 */
package com.eltevo.saaswebview.boadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.eltevo.lock.SaasLockManager
import com.eltevo.saaswebview.AppContext
import com.eltevo.saaswebview.utils.ActivityCollector
import com.blankj.utilcode.util.AppUtils

/**
 * 终端注销，登录状态失效 接收广播后， 回到登录界面，并清空存储的信息
 */
class LoginStatusReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AppContext.getInstance().storage.removeSpExpectConfig()
        AppContext.getInstance().clearCache()
        AppContext.getInstance().storage.clearKeepLoginData()
        SaasLockManager.getInstance().cleanAllLockSP()
        ActivityCollector.finishAll()
        AppContext.getInstance().storage.isFirstUseApk(true)
        val startHomeActivity = Intent(AppUtils.getAppPackageName() + ".login")
        // NEW_TASK is needed because the Context given to a receiver is not an Activity.
        startHomeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(startHomeActivity)
    }
}
