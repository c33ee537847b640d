/*
 * Shows an animated waiting screen and reads a text record from an NFC tag delivered through
 * onNewIntent. The first record of the first NDEF message is decoded and sent back to the caller
 * under "textRecord" with result code NFC_RESULT, and then the activity finishes. parseTextRecord
 * decodes an NFC Forum Text record and returns null for any record that is not a well-known text
 * type.
 */
package com.eltevo.saaswebview.activity;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.ImageView;

import com.eltevo.saaswebview.R;
import com.gyf.immersionbar.ImmersionBar;
import com.bumptech.glide.Glide;

import java.util.Arrays;

public class ReadTextActivity extends BaseNfcActivity{
    /**
     * Result code the caller checks for a tag read.
     */
    public static final int NFC_RESULT = 1050;

    private ImageView ivBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_text);
        findView();
        addTitleRl();
        setTitleVisble(false);
        setToolBarBGColor("#349ffd");
        showBackButton("back");
        String title = getIntent().getStringExtra("title");
        setTitleText(title);
        setTitleTextColor("#ffffff");
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#349ffd")
                .init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Scanned tags arrive here as new intents; only NDEF-discovered actions are handled.
        readNfcTag(intent);
    }

    private void findView() {
        ivBg = findViewById(R.id.activity_read_iv_bg);
        Glide.with(this).load("file:///android_asset/read_bg.gif")
                .asGif()
                .into(ivBg);
    }

    private void readNfcTag(Intent intent) {
        String action = intent.getAction();
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] msgs = null;
            // When the extra is missing, msgs stays null, so nothing is returned and the screen
            // stays open.
            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }

            }
            String textRecord = null;
            if (msgs != null) {
                try {
                    // Only the first record of the first message is used. An empty message throws,
                    // the error is logged, and the activity stays open.
                    NdefRecord record = msgs[0].getRecords()[0];
                    textRecord = parseTextRecord(record);
                    Intent resultIntent = new Intent(); //创建Intent对象
                    Bundle bundle = new Bundle();
                    bundle.putString("textRecord", textRecord);
                    resultIntent.putExtras(bundle);
                    // A record that is not text still finishes the activity, with a null
                    // "textRecord".
                    setResult(NFC_RESULT, resultIntent);
                    ReadTextActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 文本格式解析算法。
     * @param record
     * @return
     */
    public static String parseTextRecord(NdefRecord record) {
        /**
         * 判断数据是否为NDEF格式 判断TNF
         */
        if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
            // A record that is not well-known type or not text yields null rather than an error.
            return null;
        }
        /**
         * 判断可变的长度的类型
         */
        if (!Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }
        try {
            /**
             * 获得字节数组，然后进行分析
             */
            byte[] payload = record.getPayload();
            /**
             * 下面开始NDEF文本数据第一个字节，状态字节
             */
            String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
            // 判断状态字节编码是UTF-8还是UTF-16
            int languageCodeLength = payload[0] & 0077;
            // 获得语言编码
            String languageCode = new String(payload, 1, languageCodeLength, "US-ASCII");
            String text = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1,
                    textEncoding);// 根据字节数组以及编码格式构造字符串
            Log.i("jerryTest", "parseTextRecord: "+text);
            return text;

        } catch (Exception e) {
            // Any decoding failure, such as an empty payload or a length past the end, becomes an
            // IllegalArgumentException, which readNfcTag catches and logs.
            throw new IllegalArgumentException();
        }
    }
}
