/*
 * Checks that a first launch asks for privacy consent before any network request, and fetches the
 * main settings file once the user agrees.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsPrivacyDialogAndAgreeingRequestsMainJson() throws Exception {
        saveAddress("");
        Robolectric.buildActivity(NewBoxLoadingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(latestDialog().isShowing());
        assertTrue(server.requests().isEmpty());
        clickInDialog("同意");
        waitUntil(() -> server.requests().contains("GET /app/main.json"));
        // waitUntil gives up silently after 20 s, so the request is asserted again, listing all
        // requests on failure.
        assertTrue(server.requests().toString(), server.requests().contains("GET /app/main.json"));
    }
}
