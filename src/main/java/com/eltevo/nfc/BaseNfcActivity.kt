/*
 * Routes NFC tag intents to whichever subclass activity is in the foreground. onStart builds the
 * adapter and a PendingIntent, onResume enables foreground dispatch, and onPause disables it, so
 * onStart must run before onResume.
 */
package com.eltevo.nfc

import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter

import androidx.appcompat.app.AppCompatActivity

open class BaseNfcActivity : AppCompatActivity() {

    /**
     * This is null on devices without NFC, and every dispatch call is then skipped.
     */
    private var mNfcAdapter: NfcAdapter? = null

    private lateinit var mPendingIntent: PendingIntent

    override fun onStart() {
        super.onStart()
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this@BaseNfcActivity)
        mPendingIntent = PendingIntent.getActivity(this@BaseNfcActivity,0,
            Intent(this@BaseNfcActivity, javaClass),0)
    }

    override fun onResume() {
        super.onResume()
        mNfcAdapter?.enableForegroundDispatch(this,mPendingIntent,null,null)
    }

    override fun onPause() {
        super.onPause()
        mNfcAdapter?.disableForegroundDispatch(this)
    }
}
