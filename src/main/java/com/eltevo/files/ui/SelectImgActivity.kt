/*
 * Asks for storage read permission, then opens a multi-select chooser limited in count, total size
 * and MIME types, and returns the picks to the caller. The count comes from the "selectNumber"
 * extra (default 1) and must be read before chooseFile builds the selector. Each chosen result
 * becomes a FileSelectBean in a "files" list returned with result code 8891. The selector is kept
 * in a field because the chooser answers through onActivityResult, which hands the data back to it
 * so its callbacks can fire.
 */
package com.eltevo.files.ui

import android.Manifest
import ando.file.core.FileLogger
import ando.file.core.FileUtils
import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelectResult
import ando.file.selector.FileSelector
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.eltevo.files.selector.FileSelectBean
import com.eltevo.files.utils.PermissionManager
import com.eltevo.saasfiles.R

class SelectImgActivity : AppCompatActivity() {
    private var mFileSelector: FileSelector? = null
    private val TAG = "SelectImgActivity"
    private var fileType = "all"
    private var selectNumber: Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_img)
        Log.i(TAG, "onCreate: " + intent)
        val intent = intent
        selectNumber = intent.getIntExtra(
            "selectNumber",
            1
        )
        Log.i(TAG, "onCreate: " + selectNumber)
        // The string template turns a missing "type" extra into the text "null" rather than a null
        // value.
        fileType = "${intent.getStringExtra("type")}"
        PermissionManager.requestPermissions(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            "读取文件需要权限"
        ) {
            // On denial no selector is opened, and the screen closes with no result.
            if (it) {
                chooseFile()
            } else {
                finish()
            }
        }
    }

    private fun chooseFile() {

        mFileSelector = FileSelector.with(this)
            .setMultiSelect()
            .setMaxCount(selectNumber, "最多选择${selectNumber}个文件!")
            .setAllFilesMaxSize((1024000 * 10 * 4).toLong(), "总大小超过40M")
            .setExtraMimeTypes("audio/*", "image/*", "text/plain", "application/vnd.android.package-archive","application/pdf", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint"
                ,"application/ofd")
            .callback(object : FileSelectCallBack {

                override fun onSuccess(results: List<FileSelectResult>?) {
                    // Empty results, or a first result with no uri, leave the activity open with
                    // nothing returned.
                    if (results != null && results.firstOrNull()?.uri != null) {
                        Log.i(TAG, "onSuccess: " + results)
                        val intent = Intent()
                        val files = ArrayList<FileSelectBean>()
                        for (result in results) {
                            val fileNameFromUri =
                                FileUtils.getFileNameFromUri(result.uri)
                            Log.i(TAG, "onSuccess: " + fileNameFromUri)
                            files.add(
                                FileSelectBean(
                                    result.uri, result.filePath, result.fileSize, fileNameFromUri
                                )
                            )
                        }
                        intent.putParcelableArrayListExtra(
                            "files",
                            files
                        )
                        // Callers must check for result code 8891 and read the "files" extra; the
                        // list is fully built before the screen finishes.
                        setResult(8891, intent)
                        finish()
                    }
                }

                override fun onError(e: Throwable?) {
                    FileLogger.e("$e")
                    e?.let {
                        Toast.makeText(this@SelectImgActivity, it.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                    // Errors close the screen without setting a result, after any message has been
                    // toasted.
                    finish()
                }
            })
            .choose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "onActivityResult requestCode: $requestCode data: $data  resultCode:$resultCode")
        // A null data asks the activity to finish, yet the call below still passes that null on to
        // the selector.
        data ?: finish()
        mFileSelector?.obtainResult(requestCode, resultCode, data)
    }
}
