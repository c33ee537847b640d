/*
 * Opens the local file whose path arrives as an intent extra in QbSdk's file reader, and closes
 * itself when the reader reports that it has closed. actionStart writes the path under the same
 * extra key that onCreate reads back.
 */
package com.eltevo.saaswebview.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.eltevo.saaswebview.activity.base.WebActivity
import com.tencent.smtt.sdk.QbSdk

class OpenLocalFileActivity : WebActivity() {
    companion object {
        private const val filePath = "filePath"

        fun actionStart(context: Context, path: String) {
            val intent = Intent(context, OpenLocalFileActivity::class.java)
            intent.putExtra(filePath, path)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent == null) return
        val path = intent.getStringExtra(filePath)
        Log.i(TAG, "X5open file onCreate: $path")
        QbSdk.openFileReader(
            this,
            path,
            null
        ) {
            Log.i(javaClass.simpleName, "onReceiveValue: $it")
            // Only the "fileReaderClosed" value ends the activity; any other callback value is
            // just logged.
            if (it == "fileReaderClosed") {
                finish()
            }
        }
    }
}
