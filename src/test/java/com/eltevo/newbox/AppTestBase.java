package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.eltevo.saaswebview.view.SaasWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.SaasServer;

/**
 * Starts the server stand-in for each test and drives the main looper while background work runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SaasServer server;

    @Before
    public void startServer() throws Exception {
        // utilcodex keeps the application of the first test in a static; its activity tracking must follow this test's.
        Utils.init(RuntimeEnvironment.getApplication());
        // FileProvider keeps the folders of the first test's application in a static too.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        server = SaasServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app after the user has agreed to the privacy terms, set up as a later start does. */
    static void agreeToPrivacy() {
        ContextUtils.getSharePreferenceUtils().saveAgreePrivacy(true);
        com.eltevo.saaswebview.AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Saves the server address as the server-address screen does. */
    protected void saveAddress(String prefix) {
        ContextUtils.getSharePreferenceUtils().saveSettingMainUrl(server.url(prefix + "/app/main.json"));
    }

    /** Runs the main looper, with real time passing, until the condition holds (or 20 s). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** How often the server stand-in served the path by GET. */
    protected long loads(String path) {
        return server.requests().stream().filter(("GET " + path)::equals).count();
    }

    /**
     * NetworkUtils keeps its listeners in a static; drop those of earlier tests' activities so that
     * this test's activities register the receiver with this test's application.
     */
    protected static void forgetEarlierNetworkListeners() throws Exception {
        Method instance = Class.forName("com.blankj.utilcode.util.NetworkUtils$NetworkChangedReceiver").getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Field listeners = instance.getDeclaringClass().getDeclaredField("mListeners");
        listeners.setAccessible(true);
        ((Set<?>) listeners.get(instance.invoke(null))).clear();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text in the latest dialog. */
    protected static void clickInDialog(String text) {
        findText(latestDialog().getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First use: agree, download the settings, and open the login screen the app goes to. */
    protected Activity loginScreen(String prefix) throws Exception {
        saveAddress(prefix);
        Activity loading = Robolectric.buildActivity(NewBoxLoadingActivity.class).setup().get();
        clickInDialog("同意");
        waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent login = shadowOf(loading).getNextStartedActivity();
        assertEquals("com.eltevo.umis.login", login.getAction());
        return Robolectric.buildActivity(NewBoxLoginActivity.class, login).setup().get();
    }

    /** Logs in as admin from the login screen of a first use and opens the main screen. */
    protected Activity mainScreen(String prefix) throws Exception {
        Activity login = loginScreen(prefix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ((EditText) login.findViewById(R.id.new_login_et_uid)).setText("admin");
        ((EditText) login.findViewById(R.id.new_login_et_userpwd)).setText("123456");
        login.findViewById(R.id.new_login_btn_login).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity activity = Robolectric.buildActivity(NewBoxMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static android.webkit.WebView renderer(SaasWebView web) {
        return (android.webkit.WebView) web.getView();
    }

    /** Answers the permission request the activity made last, as the user does in the system dialog. */
    static void answerPermissions(Activity activity, boolean grant) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a page does to call native code: _belvolyNative.exec(service, action, callbackId, args). */
    static void exec(SaasWebView web, String service, String action, String callbackId, String args) {
        SaasWebView.JavaScriptListener bridge = (SaasWebView.JavaScriptListener) shadowOf(renderer(web)).getJavascriptInterface("_belvolyNative");
        bridge.exec(service, action, callbackId, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastCallback(SaasWebView web) {
        return shadowOf(renderer(web)).getLastEvaluatedJavascript();
    }

    /** Every answer the page got for the callback id, oldest first. */
    static java.util.List<String> callbacks(SaasWebView web, String callbackId) {
        java.util.List<String> answers = new java.util.ArrayList<>();
        for (String script : ((stubrenderer.RendererWebView) org.robolectric.shadow.api.Shadow.extract(renderer(web))).scripts()) {
            if (script.startsWith("javascript:BM.webBridge.callback('" + callbackId + "',")) {
                answers.add(script);
            }
        }
        return answers;
    }

    /** The next second page the activity started, passing over other starts. */
    static Intent nextPage(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !com.eltevo.saaswebview.activity.WebviewInfoActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    static SaasWebView findWeb(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static SaasWebView find(View view) {
        if (view instanceof SaasWebView) {
            return (SaasWebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SaasWebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
