/*
 * Walks the loading screen's start: the privacy dialog with its agree and refuse choices,
 * downloading the app's settings and banner from the test server, and where the user goes next.
 * launch builds the loading activity and drains the main looper, so whatever it posted during
 * setup has run before the test clicks. The settings tests each call saveAddress with a different
 * server path, and each path leads to its own outcome. One test checks apart from the rest that
 * the shared HTTP client rejects a TLS server whose certificate no authority signed.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.eltevo.saaswebview.activity.OutWebActivity;
import com.eltevo.saaswebview.http.obj.ConfigBean;
import com.eltevo.saaswebview.storage.MMKVManager;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

public class LoadingFlowTest extends AppTestBase {

    private Activity launch() {
        Activity activity = Robolectric.buildActivity(NewBoxLoadingActivity.class).setup().get();
        // Idling runs what setup posted, so a dialog is already showing before the test clicks in
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity an implicit intent the app sent resolves to, as the manifest maps it. */
    private static String target(Intent intent) {
        // Resolution uses the manifest's intent filters and gives null when no activity matches.
        ResolveInfo info = ContextUtils.getContext().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /**
     * Starts a local HTTPS server with a certificate from the test resources and expects the
     * shared client's download to fail its handshake.
     */
    @Test
    public void aServerWhoseCertificateNoAuthoritySignedIsRefused() throws Exception {
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        keys.load(getClass().getResourceAsStream("/selfsigned.p12"), "changeit".toCharArray());
        javax.net.ssl.KeyManagerFactory keyManagers = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        // Null trust managers and random source take the defaults; only the key side matters,
        // since this context serves rather than connects.
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Port 0 takes any free port, read back from getAddress below.
        com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
        https.createContext("/", exchange -> {
            // A length of -1 sends headers with no body; this runs only if a handshake succeeds.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        https.start();
        try {
            // execute runs the request synchronously, so a handshake failure surfaces here as
            // SSLHandshakeException; any other outcome falls through to fail.
            com.eltevo.saaswebview.http.BaseNetwork.INSTANCE.downloadFile("https://127.0.0.1:" + https.getAddress().getPort() + "/app/main.json", "").execute();
            fail("the shared client accepted a certificate that no authority signed");
        } catch (javax.net.ssl.SSLHandshakeException expected) {
            // refused
        } finally {
            // stop(0) closes at once without waiting for exchanges, whatever the outcome.
            https.stop(0);
        }
    }

    @Test
    public void privacyLinkOpensOutWebOnThePrivacyUrl() {
        Activity activity = launch();
        // Matched with its surrounding spaces, as the dialog's link text is written.
        clickInDialog("   《隐私政策》   ");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity outWeb = Robolectric.buildActivity(OutWebActivity.class, intent).setup().get();
        android.webkit.WebView web = outWeb.findViewById(R.id.out_web);
        assertEquals("http://127.0.0.1:8000/privacy.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Agreeing is stored and stops the dialog from showing on the next start; refusing finishes
     * the activity and exits with status 0.
     */
    @Test
    public void agreeingIsRememberedAndRefusingEndsTheApp() {
        launch();
        clickInDialog("同意");
        assertTrue(ContextUtils.getSharePreferenceUtils().getAgreePrivacy());
        // Counting the shown dialogs, then relaunching, proves that no new privacy dialog appears
        // once agreement is saved.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        ContextUtils.getSharePreferenceUtils().saveAgreePrivacy(false);
        Activity refused = launch();
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into an exception carrying its status, so the test survives the exit
        // and can read it; checkPermission allows everything else, including restoring the
        // previous manager in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            clickInDialog("拒绝");
            fail("refusing must end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(refused.isFinishing());
    }

    /**
     * After agreeing, the settings and banner are downloaded, the config is kept, and first use
     * leads to login; the next start shows the kept banner.
     */
    @Test
    public void settingsAreDownloadedKeptAndFirstUseGoesToLogin() throws Exception {
        saveAddress("");
        Activity activity = launch();
        clickInDialog("同意");
        File banner = new File(activity.getFilesDir(), "loading.png");
        // The banner is written on a background thread: wait until it is there and its writing has ended.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null && banner.exists());
        long written;
        do {
            written = banner.length();
            Thread.sleep(200);
        } while (banner.length() != written);

        assertTrue(server.requests().contains("GET /app/config.json"));
        // Read back from the key-value store under current_config and parsed with Gson.
        ConfigBean kept = new Gson().fromJson(MMKVManager.INSTANCE.decodeString("current_config"), ConfigBean.class);
        // baseURI must equal the test server's root.
        assertEquals(server.url(""), kept.getBaseURI());
        assertEquals(2, kept.getMain().getBars().size());
        assertEquals("首页", kept.getMain().getBars().get(0).getDefaultX().getText());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.eltevo.umis.login", next.getAction());
        // The login action must resolve through the manifest to the login activity.
        assertEquals(NewBoxLoginActivity.class.getName(), target(next));
        assertTrue(activity.isFinishing());
        Activity login = Robolectric.buildActivity(NewBoxLoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.new_login_btn_login));

        // The next start shows the downloaded banner on the config's background colour.
        ContextUtils.getSharePreferenceUtils().isFirstUseApk(false);
        Activity next_start = launch();
        ImageView splash = next_start.findViewById(R.id.loading_iv_loadingImg);
        // The kept banner is set after start, so the test waits for the image view's drawable.
        waitUntil(() -> splash.getDrawable() != null);
        assertNotNull(splash.getDrawable());
        // The cast holds only while the background is set as a plain colour.
        assertEquals(0xFF3492E9, ((ColorDrawable) splash.getBackground()).getColor());
    }

    /**
     * A main.json that cannot be parsed sends the user to login without fetching config.json.
     */
    @Test
    public void unparsableMainJsonGoesToLogin() throws Exception {
        saveAddress("/broken");
        Activity activity = launch();
        clickInDialog("同意");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.eltevo.umis.login", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(server.requests().contains("GET /app/config.json"));
    }

    /**
     * Settings with no config uri make the config download fail with a toast, and login still
     * follows.
     */
    @Test
    public void missingConfigUriFailsTheConfigDownload() throws Exception {
        saveAddress("/noconfig");
        Activity activity = launch();
        clickInDialog("同意");
        waitUntil(() -> "下载config失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载config失败", ShadowToast.getTextOfLatestToast());
        // The user is not left on the loading screen: login follows, as when main.json fails.
        assertEquals("com.eltevo.umis.login", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
