package com.eltevo.newbox;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", brand);
        // utilcodex reads the ROM once per process.
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
    }

    private String registration() throws Exception {
        mainScreen("");
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("POST /push/register")));
        return server.requests().stream().filter(r -> r.startsWith("POST /push/register")).findFirst().orElse("");
    }

    @Test
    public void aVivoPhoneRegistersItsVivoId() throws Exception {
        phone("vivo");
        String register = registration();
        String id = PushClient.getInstance(RuntimeEnvironment.getApplication()).getRegId();
        assertTrue(register, register.contains("\"brand\":\"vivo\"") && register.contains("\"deviceToken\":\"" + id + "\""));
    }

    @Test
    public void anOppoPhoneRegistersItsHeytapId() throws Exception {
        phone("OPPO");
        String register = registration();
        assertTrue(register, register.contains("\"brand\":\"oppo\"") && register.contains("\"deviceToken\":\""));
        assertNull(MiPushClient.getRegId(RuntimeEnvironment.getApplication()));
    }
}
