package com.eltevo.saaswebview.dataInfo

/**
 * isCompel marks a forced upgrade; only a suggested one (false) gets an ignore button.
 */
data class UploadApkBean(val apkTitle: String,
                        val apkUrl: String,
                        val apkContent: String,
                        val isCompel: Boolean)
