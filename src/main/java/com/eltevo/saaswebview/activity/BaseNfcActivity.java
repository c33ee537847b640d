/*
 * Ties foreground NFC dispatch to the activity lifecycle. onStart prepares a PendingIntent that
 * reopens this same activity class single-top. onResume enables dispatch with null filters, so
 * every tag is routed here. onPause disables dispatch again before the activity leaves the
 * foreground.
 */
package com.eltevo.saaswebview.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;

/**
 * 带标题栏的 NFC 页面：前台时把所有标签交给本页面
 */
public class BaseNfcActivity extends TitleActivity {
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;

    @Override
    protected void onStart() {
        super.onStart();
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_MUTABLE lets the system add the tag extras to the intent, and SINGLE_TOP delivers
        // the intent to the running instance through onNewIntent.
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNfcAdapter.disableForegroundDispatch(this);
    }
}
