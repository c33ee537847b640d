/*
 * Shared constants and helpers: toasts that skip null messages, a start-activity dispatcher that
 * skips dead activities, and an IntDef that limits over-limit strategies to two values.
 */
package com.eltevo.files

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import kotlin.annotation.AnnotationRetention

internal const val REQUEST_CHOOSE_FILE = 10
internal const val AUTHORITY = ".fileprovider"

//完全不允许
internal const val OVER_LIMIT_EXCEPT_ALL = 1

//超过文件总大小不允许
internal const val OVER_LIMIT_EXCEPT_OVERFLOW = 2

fun Context.toastShort(msg: String?) {
    msg?.let {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}

fun Context.toastLong(msg: String?) {
    msg?.let {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }
}

/**
 * Checks Activity, then Fragment, then plain Context. An Activity, or a Fragment whose activity is
 * null, finishing or destroyed, drops the intent silently, and any other type is ignored.
 */
fun startActivity(context: Any, intent: Intent) {
    if (context is Activity) {
        if (isActivityLive(context)) context.startActivity(intent)
    } else if (context is Fragment) {
        if (isActivityLive(context.activity)) context.startActivity(intent)
    } else if (context is Context) {
        context.startActivity(intent)
    }
}

/**
 * Null counts as not live, so a Fragment that has no activity fails this check.
 */
internal fun isActivityLive(activity: Activity?): Boolean {
    return activity != null && !activity.isFinishing && !activity.isDestroyed
}

object Global {
    /**
     * 添加的文件超过允许上传的文件总大小 可能出现的情形
     */
    @IntDef(OVER_LIMIT_EXCEPT_ALL, OVER_LIMIT_EXCEPT_OVERFLOW)
    @Retention(AnnotationRetention.SOURCE)
    annotation class FileOverLimitStrategy
}
