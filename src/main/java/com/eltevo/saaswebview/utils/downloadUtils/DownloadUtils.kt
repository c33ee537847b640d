/*
 * Enqueues a file download with the system DownloadManager and then polls its status every 100 ms
 * from a Timer thread. Each poll reads the row for the stored id and forwards the state and
 * percent to the companion's listener, posted to the main thread. On failure or success the timer
 * is stopped, and a successful file is handed to AppUtils.installApp. setDownLoadListener must run
 * before downLoad, because the lateinit listener is read on the first report. The listener is
 * shared by every instance, while id, url and timer belong to one instance and are overwritten by
 * each downLoad call.
 */
package com.eltevo.saaswebview.utils.downloadUtils

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.eltevo.saaswebview.utils.ContextUtils
import com.blankj.utilcode.util.AppUtils
import java.io.File
import java.util.Timer
import java.util.TimerTask

class DownloadUtils(val context: Context) {

    var downloadManager: DownloadManager? = null
    /**
     * The timer task reads this on every tick, so a second downLoad call moves polling to the new
     * id.
     */
    var id: Long = 0
    var timer: Timer? = null
    var url: String = ""


    /**
     * Bound to the main looper, so listener callbacks run on the UI thread rather than the Timer
     * thread.
     */
    var mHandler = Handler(Looper.getMainLooper())


    private fun notifyListener(state: Int, progress: Int) {
        mHandler.post {
            downLoadListener.downloading(url, state, progress)
        }
    }




    fun downLoad(title: String = "下载", description: String, downLoadHtmlUrl: String) {
        url = downLoadHtmlUrl


        val uri = Uri.parse(downLoadHtmlUrl)
        val request: DownloadManager.Request = DownloadManager.Request(uri)
        // 不允许漫游状态下载
        request.setAllowedOverRoaming(false)
        // 在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        request.setTitle(title)
        request.setDescription(description)
        request.setVisibleInDownloadsUi(true)
        //设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner()
        //设置下载后文件存放的位置
        val app=downLoadHtmlUrl.substring(downLoadHtmlUrl.lastIndexOf("/") + 1, downLoadHtmlUrl.length)
        // Resolves to <cache dir>/download/<name>.
        request.setDestinationUri(Uri.fromFile(File(getDiskCacheDir(ContextUtils.getContext()),"/download/" + app)));
        //执行入队操作，enqueue()返回一个下载编号id
        if (downloadManager == null)
            downloadManager = ContextUtils.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        if (null != downloadManager) {
            id = downloadManager!!.enqueue(request)
            //启动计时器
            startTimer()
        }

    }

    private fun startTimer() {
        // Only one timer per instance; the PENDING branch calls this on each tick, which does
        // nothing while a timer exists.
        if (null == timer) {
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    checkStatus(id)
                }
            }, 100, 100)
        }
    }
    /**
     * Cleared as well as cancelled, so that a later download on this instance starts a new timer.
     */
    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    private fun getDiskCacheDir(context: Context): String {
        var cachePath: String?
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            cachePath = context.externalCacheDir!!.getPath()
        } else {
            cachePath = context.getCacheDir().getPath()
        }
        return cachePath
    }



    private fun checkStatus(id: Long) {
        val query = DownloadManager.Query()
        query.setFilterById(id)
        val cursor: Cursor? = downloadManager!!.query(query)
        // A null cursor is treated as failure and reported as STATUS_FAILED with 100.
        if (cursor == null) {
            notifyListener(DownloadManager.STATUS_FAILED, 100)
            stopTimer()
            return
        }
        // With no row for this id, nothing is reported and polling continues.
        if (cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            when (status) {
                DownloadManager.STATUS_FAILED -> {
                    Log.e("tag", "STATUS_FAILED +16")
                    notifyListener(DownloadManager.STATUS_FAILED, 100)
                    stopTimer()
                }
                // A paused download is only logged, and the timer keeps polling.
                DownloadManager.STATUS_PAUSED -> Log.e("tag", "STATUS_PAUSED +4")
                DownloadManager.STATUS_PENDING -> {
                    Log.e("tag", "STATUS_PENDING +1")
                    startTimer()
                }
                DownloadManager.STATUS_RUNNING -> {
                    //正在下载，通知进度
                    val bytesAndStatus = cursor.getInt(cursor.getColumnIndex("bytes_so_far")) * 100L / cursor.getInt(cursor.getColumnIndex("total_size"))
                    notifyListener(DownloadManager.STATUS_RUNNING, bytesAndStatus.toInt())
                    Log.e("tag", "STATUS_PENDING  bytesAndStatus = $bytesAndStatus")
                }
                DownloadManager.STATUS_SUCCESSFUL -> {
                    notifyListener(DownloadManager.STATUS_SUCCESSFUL, 100)
                    //完成
                    var
                    path = ""
                    // Above API 23, the path comes from the local URI; otherwise it comes from the
                    // local filename column.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        val uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        if (uriString != null) {
                            path = Uri.parse(uriString).path!!
                        }
                    } else {
                        path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME))
                    }

                    // Stopped before the install so that no later tick reports success again.
                    stopTimer()
                    Log.e("tag", "STATUS_SUCCESSFUL +8,id=" + id)
                    openDownload(id, path)
                }
            }
        }
        cursor.close()
    }
    private fun openDownload(downloadId: Long, fileName: String) {
        Log.i("downloadFinished", downloadId.toString())
        // The content URI for this download id is what gets passed to the installer.
        AppUtils.installApp(downloadManager!!.getUriForDownloadedFile(downloadId))
    }
    companion object {
        /**
         * One listener for all instances; the last call to setDownLoadListener wins.
         */
        private lateinit var downLoadListener: DownLoadListener
        fun setDownLoadListener(downLoadListener: DownLoadListener) {
            this.downLoadListener = downLoadListener
        }

    }
}
