/*
 * Robolectric tests that start the older screens and the configuration download service with the
 * extras each one reads, then check what they show, return as a result or post on EventBus.
 * Server-backed tests call mainScreen("") first, so the main screen's startup has already run
 * against the mock server. Page loads and service work finish asynchronously, so assertions on
 * them wait with waitUntil on the server's request log or on collected events.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.eltevo.saaswebview.activity.DemoActivity;
import com.eltevo.saaswebview.activity.LoginActivity;
import com.eltevo.saaswebview.activity.MainTabActivity;
import com.eltevo.saaswebview.activity.ReadTextActivity;
import com.eltevo.saaswebview.configuration.NewDownloadConfigService;
import com.eltevo.saaswebview.dataInfo.events.LoadingStatusBean;
import com.eltevo.saaswebview.activity.base.TitleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** Screens of the older version brought into the build, started with the intents they read. */
public class OlderScreensTest extends AppTestBase {

    @Test
    public void loginPageLoadsTheGivenOrConfiguredLoginAndStaysOnBack() throws Exception {
        // The main screen is opened and closed only to run its startup; the second half of this
        // test compares against the login URL that AppContext holds afterwards.
        mainScreen("").finish();
        Activity given = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("LoginUrl", server.url("/sso/login.html"))).setup().get();
        // The page load is asynchronous, so the test waits until the request reaches the mock
        // server before it reads the web view's URL.
        waitUntil(() -> server.requests().contains("GET /sso/login.html"));
        assertEquals(server.url("/sso/login.html"), findWeb(given).getUrl());
        // The login screen hides its back button, and a back press leaves it running, so back
        // cannot leave it.
        assertEquals(View.GONE, ((TitleActivity) given).getTvBackButton().getVisibility());
        given.onBackPressed();
        assertFalse(given.isFinishing());

        // With no "LoginUrl" extra, the screen loads the login URL held by AppContext.
        Activity configured = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(com.eltevo.saaswebview.AppContext.getInstance().getLoginUrl(), findWeb(configured).getUrl());
    }

    @Test
    public void demoAnswersItsTextAndCloses() {
        Activity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // One click on the demo button finishes the screen with result code 106 and a fixed text
        // under "voiceResult".
        demo.findViewById(R.id.activity_demo_button).performClick();
        assertTrue(demo.isFinishing());
        assertEquals(106, shadowOf(demo).getResultCode());
        assertEquals("这是测试demo传的一段文字", shadowOf(demo).getResultIntent().getStringExtra("voiceResult"));
    }

    @Test
    public void tabsShowTheConfiguredBarsAndSwitchPages() throws Exception {
        mainScreen("").finish();
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        LinearLayout bottom = tabs.findViewById(R.id.main_tab_ll_bottom);
        // The bottom bar holds two tab buttons, and the second one carries the text "工作".
        assertEquals(2, bottom.getChildCount());
        assertTrue(findText(bottom.getChildAt(1), "工作") != null);
        ViewFlipper pages = tabs.findViewById(R.id.main_tab_vf);
        // The first page shows home.html; clicking the second tab moves the flipper to child 1,
        // and that page then requests work.html.
        assertEquals(server.url("/pages/home.html"), findWeb(tabs).getUrl());
        bottom.getChildAt(1).performClick();
        assertEquals(1, pages.getDisplayedChild());
        waitUntil(() -> server.requests().contains("GET /pages/work.html"));
    }

    @Test
    public void nfcReaderShowsItsTitleAndReturnsTheTagText() {
        // NFC is declared both on the shadow adapter and as a package-manager feature before the
        // reader is built, so the reader sets up as it would on an NFC phone.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        ActivityController<ReadTextActivity> controller = Robolectric.buildActivity(ReadTextActivity.class, new Intent().putExtra("title", "读取标签")).setup();
        ReadTextActivity reader = controller.get();
        assertTrue(findText(reader.getWindow().getDecorView(), "读取标签") != null);
        // A single NDEF text record; Locale.CHINA.getLanguage() gives the language code "zh".
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord(Locale.CHINA.getLanguage(), "货品A"));
        // newIntent hands the discovered tag to the reader while it is in front; the reader
        // finishes right away with NFC_RESULT and the record's text under "textRecord".
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message}));
        assertTrue(reader.isFinishing());
        assertEquals(ReadTextActivity.NFC_RESULT, shadowOf(reader).getResultCode());
        assertEquals("货品A", shadowOf(reader).getResultIntent().getStringExtra("textRecord"));
    }

    /** Keeps the loading statuses the config service posts. */
    public static class Statuses {
        final List<LoadingStatusBean> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(LoadingStatusBean status) {
            seen.add(status);
        }
    }

    @Test
    public void configServiceDownloadsTheSettingsAndReportsThem() throws Exception {
        // The older loading screen starts the service once the app is set up and an address is saved.
        agreeToPrivacy();
        // Saves the mock server's root as the address; the next test uses "/absent" to make the
        // config file missing.
        saveAddress("");
        Statuses statuses = new Statuses();
        EventBus.getDefault().register(statuses);
        // Builds the service with isReset set, then calls create and startCommand (flags 0, start
        // id 1) the way the system would start it.
        Robolectric.buildService(NewDownloadConfigService.class, new Intent().putExtra("isReset", true)).create().startCommand(0, 1);
        waitUntil(() -> !statuses.seen.isEmpty());
        // Unregistering stops this collector from catching statuses posted after the test.
        EventBus.getDefault().unregister(statuses);
        // The first status carries code 11013 and a message holding the config JSON, which
        // contains a "main" key, and config.json is fetched exactly once.
        assertEquals(11013, statuses.seen.get(0).getConfigStatus());
        assertTrue(statuses.seen.get(0).getMessage().contains("\"main\""));
        assertEquals(1, loads("/app/config.json"));
    }

    @Test
    public void configServiceOnFirstUseWithoutItsMainFileReportsTheFailure() throws Exception {
        agreeToPrivacy();
        // Under "/absent" the main file cannot be found; without isReset, the first status
        // reported is 11009.
        saveAddress("/absent");
        Statuses statuses = new Statuses();
        EventBus.getDefault().register(statuses);
        Robolectric.buildService(NewDownloadConfigService.class, new Intent()).create().startCommand(0, 1);
        waitUntil(() -> !statuses.seen.isEmpty());
        EventBus.getDefault().unregister(statuses);
        assertEquals(11009, statuses.seen.get(0).getConfigStatus());
    }
}
