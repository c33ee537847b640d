package com.eltevo.saaswebview.dataInfo

/**
 * 下载文件的配置信息
 */
data class DownloadConfigBean(
    var url: String,
    var name: String,
    var config: String = "unknown"
)
