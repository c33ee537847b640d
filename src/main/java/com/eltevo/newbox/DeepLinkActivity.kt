/*
 * Handles a deep-link intent, whether it arrives on creation or on a new intent, by reading the
 * action, url and appId query parameters and routing them. If the main screen is already open, it
 * posts a ReceivePush event on the default EventBus. Otherwise it starts another screen and hands
 * it the url. Either way it then clears notifications on some ROMs and finishes, so the activity
 * only passes the link on.
 */
package com.eltevo.newbox

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.eltevo.beyondbitpush.RomUtils
import com.eltevo.beyondbitpush.data.ReceivePush
import com.eltevo.saaswebview.AppContext
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.xiaomi.mipush.sdk.MiPushClient

import org.greenrobot.eventbus.EventBus

class DeepLinkActivity : AppCompatActivity() {
    private val TAG = "DeepLinkActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        jump(intent)
    }

    /**
     * A reused instance takes the new link through the same jump path as onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        jump(intent)
    }

    /**
     * 解析deep link中的action、url和appId参数并跳转，出错时关闭界面
     */
    private fun jump(intent: Intent?) {
        Log.i(TAG, "intent: $intent")
        val uri: Uri? = intent?.data
        Log.i(TAG, "intent_data: $uri")
        // Only an intent that has a data URI is routed; otherwise neither routing nor finish runs.
        if (uri != null) {
            try {
                when (uri.scheme ?: "") {
                    "umis" -> {}
                }
                val action = uri.getQueryParameter("action") ?: ""
                // getQueryParameter already decodes once, so this second decode lets a url that
                // was encoded twice in the link arrive plain.
                val url = Uri.decode(uri.getQueryParameter("url"))
                val appId = uri.getQueryParameter("appId")
                parseIntent(action, url, appId)
            } catch (e: Exception) {
                // A failure while reading the link closes the activity without routing anything.
                e.printStackTrace()
                finish()
            }
        }
    }

    private fun parseIntent(action: String?, url: String?, appId: String?) {
        Log.i(
            TAG,
            "PUSH: ${ActivityUtils.getTopActivity().javaClass.simpleName}"
        )
        Log.i(
            TAG,
            "PUSH: ${AppUtils.getAppPackageName()}.NewBoxMainActivity"
        )
        Log.i(TAG, "PUSH: $action === $url === $appId ")
        if (AppContext.getInstance()
                .isMainOpened()
        ) {
            Log.i(TAG, "PUSH: 当前顶层NewBoxMain")
            // openurl passes only the url and openapp only the appId; any other action posts
            // nothing but still clears notifications and finishes.
            when (action) {
                "openurl" -> EventBus.getDefault().post(ReceivePush(action, url, null))
                "openapp" -> EventBus.getDefault().post(ReceivePush(action, null, appId))
            }
        } else {
            Log.i(TAG, "PUSH: scheme跳转")
            if ( RomUtils.isOppo() ){
                val intentOppo = Intent()
                intentOppo.setPackage( getPackageName() )
                // The action name is the package name followed by ".secondaction.smartbox", and
                // the extras carry the url and a flag marking the launch as coming from a push.
                val intentAction = Intent(AppUtils.getAppPackageName()+".secondaction.smartbox")
                intentAction.putExtra( "INTENT_KEY_URL",url)
                intentAction.putExtra( "INTENT_BY_PUSH" ,true)
                startActivity(intentAction)
            }else{
                val intent = Intent()
                intent.setClass(this, NewBoxLoadingActivity::class.java)
                // NEW_TASK lets the loading screen start in its own task; the action and url
                // travel in a bundle under "MainOpen", and appId is not passed on.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val bundle = Bundle()
                bundle.putString("openPush", action)
                bundle.putString("url", url)
                intent.putExtra("MainOpen", bundle)
                startActivity(intent)
            }

        }
        clearNotification()
        finish()
    }

    /**
     * 清除通知
     */
    private fun clearNotification() {
        // MIUI clears notifications through the push SDK; EMUI, OPPO and Vivo cancel all of this
        // app's notifications; other ROMs keep theirs.
        if (RomUtils.isMiui()) {
            MiPushClient.clearNotification(this)
        } else if (RomUtils.isEmui() || RomUtils.isOppo() ||
            RomUtils.isVivo()
        ) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
        }
    }
}
