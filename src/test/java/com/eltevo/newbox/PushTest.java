/*
 * Robolectric tests of push registration with the mock server, notification clicks, badge numbers
 * and deep links, with Build's brand and manufacturer overwritten before each test. Requests the
 * app sends are read from the server's request log, and a notification is played by broadcasting
 * the intent the MiPush SDK sends to the app's package. Whether the main screen is open decides
 * where a click or link goes: with no main screen, the home screen or loading screen is started
 * with a "MainOpen" bundle, while an open main screen starts a second page itself.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.eltevo.saaswebview.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;

/** Push, notifications, badges and deep links on a Xiaomi phone (MiPush, MIUI badges). */
public class PushTest extends AppTestBase {

    @Before
    public void xiaomiPhone() {
        // Each test is a new start of the app: no main screen is open yet.
        AppContext.getInstance().setMainOpened(false);
        // BRAND and MANUFACTURER are static final fields of Build, so they are set by reflection.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
    }

    private String post(String path) {
        // Prefix match on the request line: "/push/" matches any push POST; null means none was
        // sent.
        return server.requests().stream().filter(r -> r.startsWith("POST " + path)).findFirst().orElse(null);
    }

    /** Lets the main screen's page load and any request still on its way arrive. */
    private void settle() throws Exception {
        // Waits for the home page, then gives background requests a fixed 500 ms and runs pending
        // main-thread work; the tests that expect no POST rely on this pause.
        waitUntil(() -> server.requests().contains("GET /pages/home.html"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the MiPush SDK broadcasts for a notification. */
    private static void notification(String type, String... extras) {
        // extras are read as key, value pairs: ("action", "openurl", "url", u) becomes
        // {action=openurl, url=u}.
        HashMap<String, String> extra = new HashMap<>();
        for (int i = 0; i < extras.length; i += 2) {
            extra.put(extras[i], extras[i + 1]);
        }
        // Setting the package limits the broadcast to this app's receivers; the content is a fixed
        // "c".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .setPackage("com.eltevo.umis").putExtra("type", type).putExtra("content", "c").putExtra("extra", extra));
        // Idling runs the receiver's main-thread work before the test checks what it started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDeviceRegistersAndFollowsTheUserInAndOut() throws Exception {
        Activity main = mainScreen("");
        // register is read only after bind has arrived, so register must have been sent by then.
        waitUntil(() -> post("/push/bind") != null);
        String register = post("/push/register");
        // The registration names the brand "mi" and carries a device token, and bind names the
        // user "admin".
        assertTrue(register, register.contains("\"brand\":\"mi\"") && register.contains("\"deviceToken\":\""));
        assertTrue(post("/push/bind"), post("/push/bind").contains("\"userUid\":\"admin\""));

        // A signOut from the page sends unbind for the same user.
        exec(findWeb(main), "system", "signOut", "s1", "{}");
        waitUntil(() -> post("/push/unbind") != null);
        assertTrue(post("/push/unbind"), post("/push/unbind").contains("\"userUid\":\"admin\""));
    }

    @Test
    public void pushDisabledInTheConfigRegistersNothing() throws Exception {
        // With the "/nopush" configuration, no push request of any kind is posted.
        mainScreen("/nopush");
        settle();
        assertNull(post("/push/"));
    }

    @Test
    public void aMalformedPushConfigAbandonsTheRegistration() throws Exception {
        // With the "/badpush" configuration, registration is never posted.
        mainScreen("/badpush");
        settle();
        assertNull(post("/push/register"));
    }

    @Test
    public void aClickedNotificationOpensItsUrl() throws Exception {
        // The app is not running: its home screen starts with the URL to open.
        notification("clicked", "action", "openurl", "url", server.url("/pages/work.html"));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.eltevo.umis.homePage", home.getAction());
        assertEquals(server.url("/pages/work.html"), home.getBundleExtra("MainOpen").getString("url"));
        // An app to open is named to the home screen as well.
        notification("clicked", "action", "openapp", "appId", "crm");
        assertEquals("crm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("MainOpen").getString("appId"));

        // The main screen is on top: it opens the URL on a second page.
        Activity main = mainScreen("");
        // A running task whose base activity is the main screen makes the receiver treat the app
        // as open, so the click opens a second page from the main screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(main, NewBoxMainActivity.class);
        shadowOf(main.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        notification("clicked", "action", "openurl", "url", server.url("/pages/home.html"));
        Intent page = nextPage(main);
        assertEquals(server.url("/pages/home.html"), page.getStringExtra("INTENT_KEY_URL"));
    }

    @Test
    public void badgesFollowArrivedMessagesAndThePage() throws Exception {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // An arrived message with number 5 leaves notification 1 showing 4.
        notification("arrived", "number", "5");
        assertEquals(4, shadowOf(notifications).getNotification(1).number);

        Activity main = mainScreen("");
        // The page's setBadge with 3 sets that notification to 2, again one below the number
        // given.
        exec(findWeb(main), "system", "setBadge", "b1", "{\"number\":3}");
        assertEquals(2, shadowOf(notifications).getNotification(1).number);
    }

    @Test
    public void aDeepLinkStartsTheAppWithItsUrlOrOpensItInTheRunningApp() throws Exception {
        String url = server.url("/pages/work.html");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("umis://open?action=openurl&url=" + Uri.encode(url)));
        // With no main screen open, the link starts NewBoxLoadingActivity with the URL in MainOpen
        // and finishes.
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent start = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(NewBoxLoadingActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(url, start.getBundleExtra("MainOpen").getString("url"));
        assertTrue(deepLink.isFinishing());

        Activity main = mainScreen("");
        // With the main screen open, the same link makes the main screen start a second page with
        // the URL.
        Robolectric.buildActivity(DeepLinkActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = nextPage(main);
        assertEquals(url, page.getStringExtra("INTENT_KEY_URL"));

        // Without data the link opens nothing.
        while (shadowOf(main).getNextStartedActivity() != null) {
            shadowOf(main).getNextStartedActivity();
        }
        // An ACTION_VIEW with no data starts nothing and leaves the link screen open.
        Activity empty = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertFalse(empty.isFinishing());
    }
}
