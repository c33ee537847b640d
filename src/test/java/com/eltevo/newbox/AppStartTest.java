package com.eltevo.newbox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevo.saaswebview.utils.ContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SaasServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private SaasServer server;

    @Before
    public void setUp() throws Exception {
        server = SaasServer.start(0);
        ContextUtils.getSharePreferenceUtils().saveSettingMainUrl(server.url("/app/main.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherShowsPrivacyDialogAndAgreeingRequestsMainJson() throws Exception {
        Robolectric.buildActivity(NewBoxLoadingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View agree = findText(dialog.getWindow().getDecorView(), "同意");
        assertTrue(server.requests().isEmpty());

        agree.performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (!server.requests().contains("GET /app/main.json") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(server.requests().toString(), server.requests().contains("GET /app/main.json"));
    }

    static View findText(View view, String text) {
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
}
