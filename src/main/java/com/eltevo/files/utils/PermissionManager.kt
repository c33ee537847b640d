/*
 * Wraps PermissionX so a caller asks for one or more permissions, shows a reason dialog with its
 * own message first, and gets back only an all-granted flag; the single-string form wraps its
 * value in an array and delegates to the array form.
 */
package com.eltevo.files.utils

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.eltevo.files.dialog.PermissionDialog
import com.permissionx.guolindev.PermissionX
import kotlin.jvm.JvmStatic

object PermissionManager {

    @JvmStatic
    fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<String>,
        message: String,
        block: (Boolean) -> Unit = {}
    ) {
        // Denied names are only logged; the callback sees just whether every requested permission
        // was granted, and the default callback does nothing.
        PermissionX.init(activity)
            .permissions(*permissions)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(PermissionDialog(activity, message, deniedList))
            }
            .request { allGranted, grantedList, deniedList ->
                if (!allGranted) {
                    Log.i(
                        "permission",
                        "以下权限被拒绝：$deniedList"
                    )
                }
                block(allGranted)
            }
    }

    @JvmStatic
    fun requestPermissions(
        activity: FragmentActivity,
        permissions: String,
        message: String,
        block: (Boolean) -> Unit = {}
    ) {
        requestPermissions(
            activity,
            arrayOf<String>(
                permissions
            ), message, block
        )
    }
}
