package com.eltevo.newbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevo.saaswebview.utils.ContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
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
        server = SaasServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves the server address as the server-address screen does. */
    protected void saveAddress(String prefix) {
        ContextUtils.getSharePreferenceUtils().saveSettingMainUrl(server.url(prefix + "/app/main.json"));
    }

    /** Runs the main looper, with real time passing, until the condition holds (or 10 s). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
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
}
