package com.eltevo.saaswebview.dataInfo

/**
 * isCompel is passed as showUpdateDialog's isCancelable; true adds an ignore button.
 */
data class UploadApkBean(val apkTitle: String,
                        val apkUrl: String,
                        val apkContent: String,
                        val isCompel: Boolean)
