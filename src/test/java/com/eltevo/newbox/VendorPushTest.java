/*
 * Fakes the phone brand by writing Build fields and clearing utilcodex's cached ROM. It then opens
 * the main screen through AppTestBase, waits for the first POST /push/register request and checks
 * that its JSON carries the brand and a device token. The vivo case also calls the web bridge's
 * setBadge and checks the launcher broadcast it sends.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.RomUtils;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** On vivo and OPPO phones the app registers through their own push. */
public class VendorPushTest extends AppTestBase {

    private void phone(String brand) {
        // Build.BRAND and MANUFACTURER are static final fields, so they are set through reflection
        // rather than through a Robolectric config.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", brand);
        // utilcodex reads the ROM once per process.
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
    }

    private String registration() throws Exception {
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("POST /push/register")));
        // Returns the whole log entry, request line and body, so the assertions below can print it
        // as their failure message.
        return server.requests().stream().filter(r -> r.startsWith("POST /push/register")).findFirst().orElse("");
    }

    @Test
    public void aVivoPhoneRegistersItsVivoId() throws Exception {
        phone("vivo");
        Activity main = mainScreen("");
        String register = registration();
        String id = PushClient.getInstance(RuntimeEnvironment.getApplication()).getRegId();
        // The token must equal the registration id the vivo PushClient reports for this app.
        assertTrue(register, register.contains("\"brand\":\"vivo\"") && register.contains("\"deviceToken\":\"" + id + "\""));

        // The launcher's badge broadcast names an activity that this app holds.
        exec(findWeb(main), "system", "setBadge", "b1", "{\"number\":4}");
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM".equals(i.getAction())).findFirst().get();
        assertEquals(4, badge.getIntExtra("notificationNum", 0));
        // getActivityInfo throws NameNotFoundException when the component is not declared, so this
        // call is itself the assertion.
        main.getPackageManager().getActivityInfo(new ComponentName(badge.getStringExtra("packageName"), badge.getStringExtra("className")), 0);
    }

    @Test
    public void anOppoPhoneRegistersItsHeytapId() throws Exception {
        phone("OPPO");
        mainScreen("");
        String register = registration();
        // The phone reports "OPPO" but the request carries "oppo", so the brand is lower-cased
        // before it is sent.
        assertTrue(register, register.contains("\"brand\":\"oppo\"") && register.contains("\"deviceToken\":\""));
        // No Xiaomi registration id means Mi push was not set up on this phone.
        assertNull(MiPushClient.getRegId(RuntimeEnvironment.getApplication()));
    }
}
