/*
 * Waits for an NFC tag and decodes the first record of its first NDEF message as NDEF Text. The
 * text goes back to the calling activity under the "textRecord" extra with result code NFC_RESULT,
 * and then the activity finishes. Tags arrive through onNewIntent, via the foreground dispatch set
 * up by the base class. The screen shows an animated GIF from assets under a tinted status bar.
 */
package com.eltevo.nfc

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar

import java.nio.charset.Charset

import kotlin.experimental.and

class NfcActivity : BaseNfcActivity() {
    /**
     * Result code 1050 that the caller receives with the decoded text.
     */
    val NFC_RESULT = 0x01 * 1050

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_text)
        findView()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#349ffd")
            .init()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readNfcTag(intent)
    }

    private fun findView() {
        val view = findViewById<View>(R.id.activity_read_iv_bg) as ImageView
        Glide.with(this)
            .load("file:///android_asset/read_bg.gif")
            .asGif()
            .into(view)
    }

    private fun readNfcTag(intent: Intent) {
        // Foreground dispatch with no filters delivers tags as TAG_DISCOVERED. Intents with any
        // other action are ignored, and the activity stays open.
        if (intent.action == NfcAdapter.ACTION_NDEF_DISCOVERED || intent.action == NfcAdapter.ACTION_TAG_DISCOVERED) {
            // This is absent when the tag carries no NDEF data, and then nothing happens and the
            // activity keeps waiting.
            val rawMassages: Array<out Parcelable>? = intent.getParcelableArrayExtra(
                NfcAdapter.EXTRA_NDEF_MESSAGES
            )
            var msgs: Array<NdefMessage>? = null
            if (rawMassages != null) {
                msgs = Array(rawMassages.size) { rawMassages[it] as NdefMessage }
            }
//            解析出 NdefRecord
            try {
                if (msgs != null) {
                    // Only the first record of the first message is read. An empty message or
                    // record array throws here and is caught below, leaving the activity open.
                    val ndefString = parseTextRecord(msgs[0].records[0])
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putString("textRecord", ndefString)
                    intent.putExtras(bundle)
                    // A non-text record gives a null ndefString, which still sets a result and
                    // closes the activity.
                    setResult(NFC_RESULT,intent)
                    this.finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 解析 NDEF Text 数据
     * @param ndefRecord NdefRecord
     * @return String
     */
    fun parseTextRecord(ndefRecord: NdefRecord): String? {
        /**
         * 判断数据是否为 NDEF 格式
         */
        //判断TNF
        if (ndefRecord.tnf != NdefRecord.TNF_WELL_KNOWN) {
            return null
        }
        //判断可变的长度的类型
        if (!ndefRecord.type.contentEquals(NdefRecord.RTD_TEXT)) {
            return null
        }
        // For status byte 0x02, bit 7 is clear, so the text is UTF-8. 0x02 & 0x3F gives a 2-byte
        // language code such as "en", so the text starts at index 3 and spans size - 3 bytes.
        try {
            //获得字节数组，然后进行分析
            val payload = ndefRecord.payload
            //下面开始NDEF文本数据第一个字节，状态字节
            //判断文本是基于UTF-8还是UTF-16的，取第一个字节"位与"上16进制的10000000，结果为0则是UTF-8，否则是UTF-16
            val textEncoding = if ((payload[0] and 0x80.toByte()) == 0.toByte()) "UTF-8" else "UTF-16"
            //第一个字节"位与"上16进制的00111111，
            //从而获得语言编码的长度
            val languageCodeLength = (payload[0] and 0x3F).toInt()
            //跳过状态字节和语言编码：
            //第二个参数：languageCodeLength + 1，
            //第三个参数：payload.length-languageCodeLength-1
            val text =
                String(payload, languageCodeLength + 1, payload.size - languageCodeLength - 1,
                    Charset.forName(textEncoding)
                )
            Log.i("jerryTest","parseTextRecord: $text")
            return text
        } catch (e: Exception) {
            // Any decoding failure, such as an empty payload or a language-code length past the
            // payload end, becomes a message-less IllegalArgumentException, which readNfcTag
            // catches.
            throw IllegalArgumentException()
        }
    }

}
