/*
 * Exercises native bridge services by calling exec on a page's SaasWebView as page script would,
 * then checking the scripts sent back, the activities started or the views changed. Each test logs
 * in as admin through mainScreen against the local server, then talks either to the main screen's
 * home page or to a page that webview.open starts. Expected answers come from reply; the tests
 * expect a false end flag on answers to subscriptions, toolbar buttons and view handlers, and true
 * on one-off requests. Where a service sends nothing, the check is that the last script still
 * belongs to the call before.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.eltevo.newbox.view.AppsWebView;
import com.eltevo.saaswebview.activity.ShowPicActivity;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.activity.base.TitleActivity;
import com.eltevo.saaswebview.utils.AESCipher;
import com.eltevo.saaswebview.utils.otherUtils.MD5;
import com.eltevo.saaswebview.view.SaasWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The bridge services that need no device, called as a page of the main screen calls them. */
public class BridgeServicesTest extends AppTestBase {

    /**
     * The first child of the main screen's ViewFlipper is expected to be an AppsWebView, and its
     * SaasWebView is the home page bridge.
     */
    private static SaasWebView homeWeb(Activity main) {
        return ((AppsWebView) ((ViewFlipper) main.findViewById(R.id.activity_main_show_vf)).getChildAt(0)).getSaasWebView();
    }

    /** webview.open from the main screen, and the page it opens. */
    private Activity openPage(Activity main, String callbackId) {
        // The URL goes into the args JSON; the started intent must target WebviewInfoActivity, and
        // setup then creates and resumes that page.
        exec(homeWeb(main), "webview", "open", callbackId, "{\"url\":\"" + server.url("/pages/work.html") + "\"}");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebviewInfoActivity.class, intent).setup().get();
    }

    private static String reply(String callbackId, String json, boolean end) {
        // reply("d2", "{...}", true) gives javascript:BM.webBridge.callback('d2','{...}',true);
        // the JSON sits inside single quotes, so the expected payloads here contain none.
        return "javascript:BM.webBridge.callback('" + callbackId + "','" + json + "'," + end + ")";
    }

    @Test
    public void webviewActionsShapeTheOpenedPage() throws Exception {
        Activity main = mainScreen("");
        Activity page = openPage(main, "o1");
        SaasWebView web = findWeb(page);
        // The page counts as loaded once its HTML request has reached the server.
        waitUntil(() -> server.requests().contains("GET /pages/work.html"));

        exec(web, "webview", "setTitle", "t1", "{\"title\":\"详情\"}");
        // The new title is looked up by its text anywhere in the window.
        assertNotNull(findText(page.getWindow().getDecorView(), "详情"));

        exec(web, "webview", "addTextToolbar", "bar1", "{\"id\":\"save\",\"text\":\"保存\"}");
        // The button is found by its changed text, which shows that changeTextToolbar edited the
        // one added under id save.
        exec(web, "webview", "changeTextToolbar", "bar2", "{\"id\":\"save\",\"text\":\"完成\"}");
        View button = findText(page.getWindow().getDecorView(), "完成");
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A click answers on the callback id of addTextToolbar, not of the change call, with that
        // id as data and the end flag false.
        assertEquals(reply("bar1", "{\"flag\":1,\"code\":0,\"data\":\"bar1\"}", false), lastCallback(web));
        exec(web, "webview", "disabledToolbar", "bar3", "{\"id\":\"save\",\"disabled\":true}");
        // The same view is checked after disabling and deleting: disabling makes it unclickable,
        // and deleting hides it with GONE rather than removing it.
        assertFalse(button.isClickable());
        exec(web, "webview", "deleteToolbar", "bar4", "{\"id\":\"save\"}");
        assertEquals(View.GONE, button.getVisibility());

        exec(web, "webview", "setViewButton", "v1", "{\"buttonCode\":\"none\"}");
        // buttonCode none hides the title bar's back button.
        assertEquals(View.GONE, ((TitleActivity) page).getTvBackButton().getVisibility());

        exec(web, "webview", "setTitleBarVisible", "v2", "{\"isVisible\":false}");
        assertEquals(View.GONE, page.findViewById(R.id.title_aty_rl_titleBar).getVisibility());

        exec(web, "webview", "close", "c1", "{}");
        // close finishes the page activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void webviewGoesHomeAndToLogin() throws Exception {
        Activity main = mainScreen("");
        Activity page = openPage(main, "o1");
        exec(findWeb(page), "webview", "goHome", "h1", "{}");
        // goHome starts the home-page action and finishes the opened page; goLoginView from the
        // home web starts the login action.
        assertEquals("com.eltevo.umis.homePage", shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(page.isFinishing());

        exec(homeWeb(main), "webview", "goLoginView", "l1", "{}");
        assertEquals("com.eltevo.umis.login", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void systemActionsKeepTheUserAndReachTheDevice() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = homeWeb(main);

        exec(web, "system", "signOn", "s1", "{\"account\":\"zhangsan\",\"data\":\"x\"}");
        // signOn with an account answers at once with empty data and end true, and getUser then
        // reports that account.
        assertEquals(reply("s1", "{\"flag\":1,\"code\":0,\"data\":{}}", true), lastCallback(web));
        exec(web, "system", "getUser", "s2", "{}");
        assertTrue(lastCallback(web), lastCallback(web).contains("\"account\":\"zhangsan\""));

        exec(web, "system", "makePhoneCall", "s3", "{\"phoneNumber\":\"10086\"}");
        Intent dial = shadowOf(main).getNextStartedActivity();
        // makePhoneCall opens the dialer with a tel: URI rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        exec(web, "system", "openUrl", "s4", "{\"url\":\"https://example.org/a\"}");
        Intent view = shadowOf(main).getNextStartedActivity();
        // openUrl hands the address to an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/a", view.getDataString());

        exec(web, "system", "getSystemInfo", "s5", "{}");
        assertTrue(lastCallback(web), lastCallback(web).contains("\"sysVersion\":\"15\""));
        // Asked before the phone-state permission is granted, it answers once the user grants it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        exec(web, "system", "getSystemInfo", "s5b", "{}");
        answerPermissions(main, true);
        // callbacks scans every script sent so far, so this shows s5b was answered exactly once,
        // with the system info.
        assertTrue(callbacks(web, "s5b").toString(), callbacks(web, "s5b").size() == 1 && callbacks(web, "s5b").get(0).contains("\"sysVersion\":\"15\""));

        exec(web, "system", "getStartuplock", "s6", "{}");
        // getStartuplock answers with empty data and end true.
        assertEquals(reply("s6", "{\"flag\":1,\"code\":0,\"data\":{}}", true), lastCallback(web));

        // signOut tells the app to go offline, which opens the login screen.
        exec(web, "system", "signOut", "s7", "{}");
        // Counts every broadcast sent so far in the test, so exactly one FORCE_OFFLINE means it
        // went out once.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.getAction().endsWith(".FORCE_OFFLINE")).count());

        // logout with no arguments still signs the user out.
        com.eltevo.saaswebview.AppContext.getInstance().setLogin(true);
        // The flag set to true just above makes its change to false come from this call; args is
        // an empty string, not JSON.
        exec(web, "system", "logout", "s8", "");
        assertFalse(com.eltevo.saaswebview.AppContext.getInstance().isLogin());
    }

    @Test
    public void systemSignOnWithoutAccountKeepsTheUser() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = homeWeb(main);
        exec(web, "system", "signOn", "s1", "{\"data\":\"x\"}");
        exec(web, "system", "getUser", "s2", "{}");
        // Without an account, signOn leaves the admin user that mainScreen logged in.
        assertTrue(lastCallback(web), lastCallback(web).contains("\"account\":\"admin\""));
    }

    @Test
    public void dataIsKeptPerDomain() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = homeWeb(main);
        exec(web, "data", "set", "d1", "{\"domain\":\"cart\",\"key\":\"n\",\"value\":\"3\"}");
        exec(web, "data", "get", "d2", "{\"domain\":\"cart\",\"key\":\"n\"}");
        // Values are stored and answered as strings, while containKey answers a JSON boolean.
        assertEquals(reply("d2", "{\"flag\":1,\"code\":0,\"data\":\"3\"}", true), lastCallback(web));
        exec(web, "data", "containKey", "d3", "{\"domain\":\"cart\",\"key\":\"n\"}");
        assertEquals(reply("d3", "{\"flag\":1,\"code\":0,\"data\":true}", true), lastCallback(web));
        // An absent key is answered with null data, which sends nothing.
        exec(web, "data", "get", "d4", "{\"domain\":\"other\",\"key\":\"n\"}");
        assertTrue(lastCallback(web).contains("'d3'"));

        exec(web, "data", "remove", "d5", "{\"domain\":\"cart\",\"key\":\"n\"}");
        // remove deletes the key, so containKey now answers false.
        exec(web, "data", "containKey", "d6", "{\"domain\":\"cart\",\"key\":\"n\"}");
        assertEquals(reply("d6", "{\"flag\":1,\"code\":0,\"data\":false}", true), lastCallback(web));

        exec(web, "data", "set", "d7", "{\"domain\":\"cart\",\"key\":\"m\",\"value\":\"1\"}");
        // m is set after n was removed, so clear has a key to drop in the cart domain.
        exec(web, "data", "clear", "d8", "{\"domain\":\"cart\"}");
        exec(web, "data", "containKey", "d9", "{\"domain\":\"cart\",\"key\":\"m\"}");
        assertEquals(reply("d9", "{\"flag\":1,\"code\":0,\"data\":false}", true), lastCallback(web));
    }

    @Test
    public void eventsReachTheirSubscribers() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = homeWeb(main);
        exec(web, "event", "add", "e1", "{\"eventName\":\"viewload\"}");
        // The subscription is on the home web; opening and closing a page fires viewload there
        // with pattern back.
        Activity page = openPage(main, "o1");
        exec(findWeb(page), "webview", "close", "c1", "{}");
        assertEquals(reply("e1", "{\"flag\":1,\"code\":0,\"data\":{\"eventName\":\"viewload\",\"data\":{\"pattern\":\"back\"}}}", false), lastCallback(web));

        // A user-defined event fired on the opened page reaches the main screen when that page closes.
        exec(web, "event", "remove", "e0", "{\"eventName\":\"viewload\"}");
        // With viewload unsubscribed just above, closing the next page leaves the refresh event as
        // the last answer on the home web.
        exec(web, "event", "add", "e2", "{\"eventName\":\"refresh\"}");
        page = openPage(main, "o2");
        exec(findWeb(page), "event", "fire", "f1", "{\"eventName\":\"refresh\",\"data\":{\"n\":1}}");
        exec(findWeb(page), "webview", "close", "c2", "{}");
        // Only the prefix and the event name are checked, not how the fired data is laid out.
        assertTrue(lastCallback(web), lastCallback(web).startsWith("javascript:BM.webBridge.callback('e2','{\"flag\":1,\"code\":0,\"data\":{"));
        assertTrue(lastCallback(web), lastCallback(web).contains("\"eventName\":\"refresh\""));
        // Fired without data, the event still names itself.
        page = openPage(main, "o3");
        exec(findWeb(page), "event", "fire", "f2", "{\"eventName\":\"refresh\"}");
        exec(findWeb(page), "webview", "close", "c3", "{}");
        assertEquals(reply("e2", "{\"flag\":1,\"code\":0,\"data\":{\"eventName\":\"refresh\"}}", false), lastCallback(web));

        exec(web, "event", "remove", "e3", "{\"eventName\":\"refresh\"}");
        // remove answers on its own id with the event name and end true.
        assertEquals(reply("e3", "{\"flag\":1,\"code\":0,\"data\":\"refresh\"}", true), lastCallback(web));
    }

    @Test
    public void backButtonEventKeepsThePageOpen() throws Exception {
        Activity page = openPage(mainScreen(""), "o1");
        SaasWebView web = findWeb(page);
        exec(web, "event", "add", "b1", "{\"eventName\":\"backbutton\"}");
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // A backbutton subscription turns the back press into an event for the page instead of
        // finishing the activity.
        assertFalse(page.isFinishing());
        assertEquals(reply("b1", "{\"flag\":1,\"code\":0,\"data\":{\"eventName\":\"backbutton\"}}", false), lastCallback(web));
    }

    @Test
    public void screenSelectAndSearchViews() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = homeWeb(main);
        exec(web, "screen", "setOrientation", "o1", "{\"orientation\":\"landscape-primary\"}");
        // landscape-primary maps to SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());

        exec(web, "selectView", "registerEventHandler", "sel", "{}");
        exec(web, "selectView", "show", "sel1", "{\"totalCount\":3}");
        // show answers on the registered handler id sel, not on sel1, with a ready event.
        assertEquals(reply("sel", "{\"flag\":1,\"code\":0,\"data\":{\"name\":\"ready\"}}", false), lastCallback(web));
        TitleActivity title = (TitleActivity) main;
        // While the select view is shown, the toolbar's left text reports allSelected on the
        // handler id.
        title.getNewToolBarView().getLeftTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reply("sel", "{\"flag\":1,\"code\":0,\"data\":{\"name\":\"allSelected\"}}", false), lastCallback(web));
        exec(web, "selectView", "close", "sel2", "{\"code\":\"ok\",\"data\":\"1,2\"}");
        // close echoes its code and data inside a closed event on the handler id.
        assertEquals(reply("sel", "{\"flag\":1,\"code\":0,\"data\":{\"name\":\"closed\",\"data\":{\"code\":\"ok\",\"data\":\"1,2\"}}}", false), lastCallback(web));

        exec(web, "searchView", "registerEventHandler", "sea", "{}");
        exec(web, "searchView", "show", "sea1", "{\"placeholder\":\"搜索\"}");
        // The search view's ready event carries empty code and data.
        assertEquals(reply("sea", "{\"flag\":1,\"code\":0,\"data\":{\"name\":\"ready\",\"data\":{\"code\":\"\",\"data\":\"\"}}}", false), lastCallback(web));
        EditText input = title.getSearchBarView().getEdMain();
        input.setText("abc");
        shadowOf(Looper.getMainLooper()).idle();
        // A text change in the search box is sent as a change event carrying the text.
        assertEquals(reply("sea", "{\"flag\":1,\"code\":0,\"data\":{\"name\":\"change\",\"data\":\"abc\"}}", false), lastCallback(web));
        title.getSearchBarView().getTvCancel().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the search view with code cancel and empty data.
        assertEquals(reply("sea", "{\"flag\":1,\"code\":0,\"data\":{\"name\":\"closed\",\"data\":{\"code\":\"cancel\",\"data\":\"\"}}}", false), lastCallback(web));
    }

    @Test
    public void imageViewShowsThePicture() throws Exception {
        Activity main = mainScreen("");
        exec(homeWeb(main), "imageView", "show", "i1", "{\"imageList\":[{\"url\":\"" + server.url("/img/banner.png") + "\",\"title\":\"横幅\"},"
                + "{\"url\":\"" + server.url("/img/work.png") + "\",\"title\":\"工作\"}]}");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowPicActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is built into ShowPicActivity to check what it shows.
        Activity pic = Robolectric.buildActivity(ShowPicActivity.class, intent).setup().get();
        // The first picture is shown, under its own title.
        assertEquals("横幅", ((TextView) pic.findViewById(R.id.activity_show_pic_title)).getText().toString());
    }

    @Test
    public void driverAndShareAnswerFromTheDevice() throws Exception {
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        // Hardware is present with no enrolled fingerprints, so the first check answers supported
        // but not set.
        fingerprints.setDefaultFingerprints(0);
        // ANDROID_ID is set before login so the device ID checked below can be compared with its
        // MD5.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Activity main = mainScreen("");
        SaasWebView web = homeWeb(main);
        exec(web, "driver", "get", "d1", "{}");
        assertEquals(reply("d1", "{\"flag\":1,\"code\":0,\"data\":{\"platform\":\"android\"}}", true), lastCallback(web));
        exec(web, "driver", "getDeviceInfo", "d2", "{}");
        // Splitting the script at single quotes leaves the JSON payload at index 3, after the
        // prefix, the id and the comma between them.
        String deviceId = new org.json.JSONObject(lastCallback(web).split("'")[3]).getJSONObject("data").getString("deviceID");
        // The device ID decrypts, with the key string given, to text ending in an underscore and
        // the MD5 of the Android ID.
        assertTrue(AESCipher.aesDecryptString(deviceId, "YOUR_16_BYTE_KEY").endsWith("_" + MD5.getMD5("a1b2c3")));
        exec(web, "driver", "getFingerprintInfo", "d3", "{}");
        assertTrue(lastCallback(web), lastCallback(web).contains("\"isSupport\":true,\"isSet\":false"));
        // Enrolling one fingerprint turns isSet to true.
        fingerprints.setDefaultFingerprints(1);
        exec(web, "driver", "getFingerprintInfo", "d4", "{}");
        assertTrue(lastCallback(web), lastCallback(web).contains("\"isSupport\":true,\"isSet\":true"));

        exec(web, "sns", "share", "sh1", "{\"title\":\"t\"}");
        // share sends no answer here, so the last script is still the d4 reply.
        assertTrue(lastCallback(web), lastCallback(web).contains("'d4'"));
    }

    @Test
    public void noticePluginKeepsItsSwitches() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = homeWeb(main);
        // params is itself a JSON string holding the plugin's arguments, hence the escaped quotes;
        // this call switches notice sound off.
        exec(web, "plugin", "show", "p1", "{\"code\":\"noticeManage\",\"functionCode\":\"noticeSoundSwitch\",\"params\":\"{\\\"enabled\\\":false}\"}");
        exec(web, "plugin", "show", "p2", "{\"code\":\"noticeManage\",\"functionCode\":\"getSwitchStatus\",\"params\":\"{}\"}");
        assertTrue(lastCallback(web), lastCallback(web).startsWith("javascript:BM.webBridge.callback('p2','{\"flag\":1,\"code\":0,\"data\":{"));
        assertTrue(lastCallback(web), lastCallback(web).contains("\"sound\":false"));
        // Sound reads false after the switch, while the notice switch stays true.
        assertTrue(lastCallback(web), lastCallback(web).contains("\"notice\":true"));
    }
}
