/*
 * Robolectric tests that call each plugin the way a page does, through the bridge's plugin.show
 * with a code, a function code and a params string. Answers come back as BM.webBridge.callback
 * calls: a handled call answers with flag 1, code 0 and data, a known plugin asked for an unknown
 * function answers with flag 0 and a message, and an unknown plugin code answers nothing. A
 * Calendar content provider backed by SQLite, along with the shadow NFC adapter, a lock screen and
 * a recognizer dialog that can be fed results, stands in for device features.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.eltevo.lock.SaasLockActivity;
import com.eltevo.nfc.NfcActivity;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.view.SaasWebView;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.File;
import java.util.Locale;

/** The plugins, called through plugin.show as a page calls them. */
public class PluginsTest extends AppTestBase {

    private static void plugin(SaasWebView web, String callbackId, String code, String functionCode, String params) {
        // params is passed through JSONObject.quote, so it travels as a JSON string rather than a
        // nested object: {"a":1} is sent as "{\"a\":1}", which is why the echo below comes back
        // escaped.
        exec(web, "plugin", "show", callbackId, "{\"code\":\"" + code + "\",\"functionCode\":\"" + functionCode
                + "\",\"params\":" + org.json.JSONObject.quote(params) + "}");
    }

    /** The device's calendar, kept in SQLite with the provider's column names. */
    public static class Calendar extends SqlProvider {
        @Override
        protected String[] tables() {
            // A single events table named with the calendar provider's columns; allDay defaults to
            // 0.
            return new String[]{"CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, dtstart INTEGER, dtend INTEGER,"
                    + " description TEXT, rdate TEXT, allDay INTEGER DEFAULT 0, eventLocation TEXT)"};
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, so queries and inserts on any calendar URI all use the events
            // table.
            return db.query("events", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Answers with the given URI plus the new row id appended.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("events", null, values)));
        }
    }

    @Test
    public void demoAnswersWhatItIsGivenAndUnknownCodesAnswerNothing() throws Exception {
        SaasWebView web = findWeb(mainScreen(""));
        plugin(web, "d1", "demo", "echo", "{\"a\":1}");
        // The demo echo answers the params string unchanged as data; the backslashes come from
        // Java escaping on top of JSON escaping.
        assertEquals("javascript:BM.webBridge.callback('d1','{\"flag\":1,\"code\":0,\"data\":\"{\\\\\"a\\\\\":1}\"}',true)", lastCallback(web));
        plugin(web, "d2", "nosuch", "echo", "{}");
        assertTrue(callbacks(web, "d2").isEmpty());
        // calenderManage exists but has no "nosuch" function, so it answers flag 0 and names the
        // function, unlike the unknown code above.
        plugin(web, "d3", "calenderManage", "nosuch", "{}");
        assertTrue(callbacks(web, "d3").get(0), callbacks(web, "d3").get(0).contains("\"flag\":0,\"message\":\"不支持的功能: nosuch\""));
    }

    @Test
    public void calendarAnswersTheEventsInTheRange() throws Exception {
        // Registering under the "com.android.calendar" authority routes the resolver's calendar
        // URIs to the fake provider.
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        ContentValues event = new ContentValues();
        event.put("title", "周会");
        // The event runs for one hour, from 1_800_000_000_000 to 1_800_003_600_000 ms.
        event.put("dtstart", 1_800_000_000_000L);
        event.put("dtend", 1_800_003_600_000L);
        event.put("eventLocation", "三楼");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), event);
        SaasWebView web = findWeb(mainScreen(""));
        // This range runs from 10,000,000 ms before the event's start to 10,000,000 ms after it,
        // so the event is found, with title answered as "subject" and eventLocation as "location".
        plugin(web, "c1", "calenderManage", "select", "{\"beginTime\":1799990000000,\"endTime\":1800010000000}");
        assertTrue(lastCallback(web), lastCallback(web).contains("'c1'") && lastCallback(web).contains("\"subject\":\"周会\"")
                && lastCallback(web).contains("\"location\":\"三楼\""));
        // This range starts at 1_800_010_000_000, after the event has ended, so data is an empty
        // array.
        plugin(web, "c2", "calenderManage", "select", "{\"beginTime\":1800010000000,\"endTime\":1800020000000}");
        assertEquals("javascript:BM.webBridge.callback('c2','{\"flag\":1,\"code\":0,\"data\":[]}',true)", lastCallback(web));
    }

    @Test
    public void aSignatureIsDrawnSavedAndAnswered() throws Exception {
        SaasWebView web = findWeb(mainScreen(""));
        plugin(web, "s1", "signature", "handwrite", "{}");
        // The pad is the first child of the first child of the dialog's content view.
        View pad = ((ViewGroup) latestDialog().findViewById(android.R.id.content)).getChildAt(0);
        pad = ((ViewGroup) pad).getChildAt(0);
        long time = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 200, 60, 0));
        // One stroke is drawn, then the dialog is confirmed with its "确定" button.
        clickInDialog("确定");
        assertTrue(lastCallback(web), lastCallback(web).contains("'s1'"));
        // Splitting the callback on single quotes gives "javascript:BM.webBridge.callback(", "s1",
        // ",", the answer JSON and ",true)", so element 3 is the JSON holding data.imgURI.
        String path = new org.json.JSONObject(lastCallback(web).split("'")[3]).getJSONObject("data").getString("imgURI");
        assertTrue(path, path.endsWith(".jpg") && new File(path).length() > 0);
    }

    @Test
    public void speechAnswersWhatIsRecognised() throws Exception {
        Activity main = mainScreen("");
        // The speech plugin is called from a second page opened through webview.open.
        exec(findWeb(main), "webview", "open", "o1", "{\"url\":\"" + server.url("/pages/work.html") + "\"}");
        Activity page = Robolectric.buildActivity(WebviewInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SaasWebView web = findWeb(page);
        plugin(web, "sp1", "speech", "speechRecognizer", "{\"iflyAppid\":\"5f000000\"}");
        // The w of each ws entry is joined, so a partial result that is not the last still answers
        // "你好世界".
        RecognizerDialog.getShowing().deliver("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"你好\"}]},{\"cw\":[{\"w\":\"世界\"}]}]}", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:BM.webBridge.callback('sp1','{\"flag\":1,\"code\":0,\"data\":\"你好世界\"}',true)", lastCallback(web));
        // The last segment is sent too.
        RecognizerDialog.getShowing().deliver("{\"sn\":2,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"。\"}]}]}", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:BM.webBridge.callback('sp1','{\"flag\":1,\"code\":0,\"data\":\"你好世界。\"}',true)", lastCallback(web));
    }

    @Test
    public void aiuiTakesTheTextAndAnswersItsEvents() throws Exception {
        SaasWebView web = findWeb(mainScreen(""));
        // The aiui params are plain text, not JSON, and quote still sends them as a string.
        plugin(web, "ai1", "aiui", "text", "今天天气");
        assertTrue(callbacks(web, "ai1").toString(), !callbacks(web, "ai1").isEmpty());
        // One message the agent sent must carry exactly the given text as UTF-8 bytes.
        assertTrue(com.eltevo.saaswebview.utils.SpeechUtils.getUtils().getAIUIAgent().getSentMessages().stream()
                .anyMatch(m -> m.data != null && new String(m.data, java.nio.charset.StandardCharsets.UTF_8).equals("今天天气")));
    }

    @Test
    public void anNfcTextTagIsAnsweredAndWithoutNfcTheUserIsTold() throws Exception {
        // The hardware exists and the feature is declared, but the adapter is not yet enabled.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        plugin(web, "n1", "goodscheck", "main", "{\"title\":\"验货\"}");
        // NFC is off: the user is told, and nothing opens.
        assertEquals("手机不支持NFC或者没打开NFC", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Once the adapter is enabled, the same call starts the reader for a result with the
        // action "com.eltevo.umis.nfc".
        shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(true);
        plugin(web, "n2", "goodscheck", "main", "{\"title\":\"验货\"}");
        Intent read = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.eltevo.umis.nfc", read.getAction());
        // The reader is built from a copy of the request intent, and read itself is kept to match
        // the result handed back below.
        org.robolectric.android.controller.ActivityController<NfcActivity> reader = Robolectric.buildActivity(NfcActivity.class, new Intent(read)).setup();
        Activity nfc = reader.get();
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord(Locale.CHINA.getLanguage(), "货品A-001"));
        // The reader's foreground dispatch has no filters, so the tag comes as TAG_DISCOVERED.
        Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        reader.newIntent(tag);
        assertTrue(nfc.isFinishing());
        // The reader's own result code and intent are returned to the main screen as the result of
        // its request, and then n2 is answered with the tag text.
        shadowOf(main).receiveResult(read, shadowOf(nfc).getResultCode(), shadowOf(nfc).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:BM.webBridge.callback('n2','{\"flag\":1,\"code\":0,\"data\":\"货品A-001\"}',true)", lastCallback(web));
    }

    @Test
    public void theNfcReaderOpensOnAPhoneWithoutNfc() {
        // Without NFC hardware, the reader still opens and does not finish.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        Activity nfc = Robolectric.buildActivity(NfcActivity.class).setup().get();
        assertFalse(nfc.isFinishing());
    }

    @Test
    public void securityShowsAndSetsTheLocks() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        plugin(web, "b1", "boxSecurityManage", "getWebLockBean", "{}");
        // With nothing set, all four lock flags are false.
        assertEquals("javascript:BM.webBridge.callback('b1','{\"flag\":1,\"code\":0,\"data\":{\"isFaceID\":false,\"isPassword\":false,\"isGesture\":false,\"isFingerPrint\":false}}',true)", lastCallback(web));

        // Setting the gesture goes through the lock screen and is answered once it is saved.
        plugin(web, "b2", "boxSecurityManage", "saveUseGestureLock", "{}");
        // saveUseGestureLock starts SaasLockActivity with mode 33001 instead of answering at once.
        Intent set = shadowOf(main).getNextStartedActivity();
        assertEquals(SaasLockActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(33001, set.getIntExtra("mode", 0));
        // visible() attaches the lock screen's views, so the drawn touches reach them.
        Activity lock = Robolectric.buildActivity(SaasLockActivity.class, set).setup().visible().get();
        // The same pattern over points 0, 1, 2 and 5 is drawn twice; after that, b2 is answered
        // with isGesture true.
        LockTest.draw(lock, 0, 1, 2, 5);
        LockTest.draw(lock, 0, 1, 2, 5);
        assertTrue(lastCallback(web), lastCallback(web).startsWith("javascript:BM.webBridge.callback('b2',") && lastCallback(web).contains("\"isGesture\":true"));

        // Turning the password on keeps the gesture flag that was set before.
        plugin(web, "b3", "boxSecurityManage", "saveUsePsd", "{\"enabled\":true}");
        assertTrue(lastCallback(web), lastCallback(web).contains("\"isPassword\":true,\"isGesture\":true"));
        // cleanAllLockSP clears both the password and the gesture flag.
        plugin(web, "b4", "boxSecurityManage", "cleanAllLockSP", "{}");
        assertTrue(lastCallback(web), lastCallback(web).contains("'b4'") && lastCallback(web).contains("\"isPassword\":false,\"isGesture\":false"));
        plugin(web, "b5", "boxSecurityManage", "nosuch", "{}");
        assertTrue(lastCallback(web), lastCallback(web).contains("'b5','{\"flag\":0,\"message\":\"不支持的功能: nosuch\""));
    }
}
