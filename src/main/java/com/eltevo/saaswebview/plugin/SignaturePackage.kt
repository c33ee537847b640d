/*
 * Handles the "handwrite" function by showing a WritingDialog. When the user confirms, the drawn
 * bitmap is saved as a JPEG. Its path and size are then sent back asynchronously through an
 * AsyncServiceResult built from the caller's ServiceInfo, and the dialog is closed. Any other
 * function code does nothing.
 */
package com.eltevo.saaswebview.plugin

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.util.Log
import com.eltevo.saaswebview.dataInfo.SignatureBean
import com.eltevo.saaswebview.serviceModel.AsyncServiceResult
import com.eltevo.signature.OnGetConfirmPicture
import com.eltevo.signature.WritingDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class SignaturePackage : PackageBaseImpl() {
    private var writingDialog: WritingDialog? = null

    override fun exec(
        context: Context,
        functionCode: String?,
        params: String?,
        serviceInfo: ServiceInfo
    ) {
        // Kotlin's equals on a nullable String returns false for null, so a null functionCode is
        // ignored.
        if (functionCode.equals("handwrite")) {
            val listener = OnGetConfirmPicture {
                val file = saveBitmap(context, it)
                Log.i("SignatureTest", "onGetConfirm: $file")

                // The size is the bitmap's in-memory byteCount, not the file length, so a 100 by
                // 50 ARGB_8888 bitmap reports 20000 whatever the JPEG size. The path is null if
                // saving failed.
                asyncSendData(
                    serviceInfo, SignatureBean(
                        file,
                        it.byteCount.toLong()
                    )
                )
                writingDialog?.cancel()
            }
            // Each call replaces the stored dialog, so any listener cancels whichever dialog was
            // shown last.
            writingDialog = WritingDialog(context, listener)
            writingDialog?.show()
        }
    }

    private fun generateFileName(): String {
        return UUID.randomUUID().toString();
    }

    private fun saveBitmap(context: Context, mBitmap: Bitmap): String? {
        val savePath: String
        // Uses the app-specific external Caches directory when external storage is mounted,
        // otherwise caches/pic under internal files.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            savePath = context.getExternalFilesDir("Caches")!!.path
        } else {
            savePath = context.applicationContext.filesDir.absolutePath + "/caches/pic"
        }
        var filePath: String? = null
        try {
            val filename = "${savePath}${File.separator}${generateFileName()}.jpg"
            val file = File(filename)
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            val fileOutputStream = FileOutputStream(file)
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            filePath = file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Stays null when writing threw an IOException.
        return filePath
    }

    private fun asyncSendData(serviceInfo: ServiceInfo, data: SignatureBean) {
        //异步返回结果
        val result = AsyncServiceResult()
        result.context = serviceInfo.context
        result.webView = serviceInfo.webView
        result.callbackID = serviceInfo.callbackID
        result.setData(data)
        result.execute()
    }
}
