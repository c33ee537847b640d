/*
 * Shows an upgrade dialog whenever the shared view model publishes apk info, and drives the
 * download of the new package. onCreate registers the observer, and showUpdateDialog builds the
 * dialog. Its confirm button asks for storage permission, starts DownloadUtils and registers this
 * activity as the listener. The downloading callback then feeds progress back to the open dialog.
 * isDownload blocks repeated starts until a failure status clears it. Ignoring a suggested update,
 * or pressing cancel in the no-network dialog, leads to intentToLogin.
 */
package com.eltevo.saaswebview.activity.base

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import com.eltevo.files.utils.PermissionManager
import com.eltevo.saaswebview.utils.downloadUtils.DownLoadListener
import com.eltevo.saaswebview.utils.downloadUtils.DownloadUtils
import com.eltevo.saaswebview.view.dialogFragment.UpdateDialogFragment
import com.blankj.utilcode.util.ToastUtils

/**
 * TipActivity - 提示Activity
 */
open class TipActivity : BaseActivity(), DownLoadListener {
    private var downloadFragment: UpdateDialogFragment? = null

    /**
     * Set once a download starts. Only a STATUS_FAILED callback resets it, so after a successful
     * download it stays true for this activity instance.
     */
    private var isDownload = false

    companion object {
        private const val TAG = "TipActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The negated isCompel becomes isCancelable. For example, isCompel = false gives an ignore
        // button and a dialog that can be dismissed, while isCompel = true shows only the update
        // button.
        baseViewModel.getApkBean().observe(this@TipActivity) { uploadApkBean ->
            showUpdateDialog(
                uploadApkBean.apkTitle, uploadApkBean.apkContent, uploadApkBean.apkUrl, !uploadApkBean.isCompel
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 点击更新显示的对话框，可取消时若点击取消就直接跳到登录界面
     */
    open fun showUpdateDialog(
        title: String,
        content: String,
        url: String,
        isCancelable: Boolean
    ) {
        Log.i("jerryTest", "showUpdateDialog: newBoxMain")
        downloadFragment = if (isCancelable) {
            UpdateDialogFragment.newConfirmBuilder().setTitle(title).setMessage(content).setLeftText("忽略")
                .setRightText("立即更新").build()
        } else {
            UpdateDialogFragment.newConfirmBuilder().setTitle(title).setMessage(content).setRightText("立即更新")
                .build()
        }
        downloadFragment!!.setCancelable(isCancelable)
        downloadFragment!!.setChooseTrueListener {
            if (isDownload) {
                ToastUtils.showShort("正在下载，请不要重复点击")
                return@setChooseTrueListener
            }

            // The download starts only if the permission is granted. A denial leaves isDownload
            // false, so the button can be pressed again.
            PermissionManager.requestPermissions(
                this@TipActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "下载升级包需要存储权限"
            ) { granted ->
                if (granted) {
                    isDownload = true
                    val downloadUtils = DownloadUtils(this@TipActivity)
                    downloadUtils.downLoad("升级包", "更新软件", url)
                    DownloadUtils.setDownLoadListener(this@TipActivity)
                }
            }
        }

        downloadFragment!!.setChooseFalseListener {
            // 点击取消不会更新
            Log.i(TAG, "showUpdateDialog: 点击取消")
            downloadFragment!!.dismiss()
            if (isCancelable) {
                Log.i(TAG, "showUpdateDialog: 跳转 isCancelable")
                intentToLogin()
            }
        }
        downloadFragment!!.show(supportFragmentManager, "update")
    }

    /**
     * 提示无可用网络
     */
    open fun showNoNetDialog() {
        AlertDialog.Builder(this)
            .setTitle("系统提示")
            .setMessage("当前无网络，是否打开wifi！")
            .setNegativeButton("取消") { dialog: DialogInterface?, which: Int ->
                intentToLogin()
            }
            .setPositiveButton("确定") { dialog: DialogInterface?, which: Int -> startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }
            .create()
            .show()
    }

    override fun downloading(url: String, state: Int, progress: Int) {
        // A failed download can be started again.
        if (state == DownloadManager.STATUS_FAILED) {
            isDownload = false
        }
        // downloadFragment stays null until showUpdateDialog has run. Progress is still forwarded
        // after a failed status.
        if (downloadFragment != null) {
            downloadFragment!!.setPbProgress(progress)
        }
    }
}
