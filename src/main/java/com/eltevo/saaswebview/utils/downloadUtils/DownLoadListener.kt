/*
 * Callback through which DownloadUtils reports download state and percent progress.
 */
package com.eltevo.saaswebview.utils.downloadUtils

interface DownLoadListener {


        fun downloading(url: String, state: Int, progress: Int)



}
