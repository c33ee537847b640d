/*
 * Covers the server-address screen: saving a typed address, refilling the field from the saved
 * list, and a colour code that opens a debug browser. The typeAddress helper types into the field,
 * taps the switch and idles the main looper. It returns without waiting, so a test that expects a
 * save waits for the screen to finish. The server, waitUntil and clickInDialog come from
 * AppTestBase.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevo.saaswebview.activity.ChangeConfigActivity;
import com.eltevo.saaswebview.activity.DebugActivity;
import com.eltevo.saaswebview.storage.DataManager;
import com.eltevo.saaswebview.storage.MMKVStorage;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.eltevo.saaswebview.view.pullable.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServerAddressTest extends AppTestBase {

    private Activity typeAddress(String address) {
        Activity screen = Robolectric.buildActivity(ChangeConfigActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.activity_change_config_et_url)).setText(address);
        screen.findViewById(R.id.change_config_right_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void withoutAddressTheInputScreenSavesATypedAddress() throws Exception {
        Activity loading = Robolectric.buildActivity(NewBoxLoadingActivity.class).setup().get();
        clickInDialog("同意");
        Intent input = shadowOf(loading).getNextStartedActivity();
        // With no address saved, the loading screen leads on through an implicit action, which the
        // package manager resolves to ChangeConfigActivity.
        assertEquals("com.eltevo.umis.input", input.getAction());
        assertEquals(ChangeConfigActivity.class.getName(),
                ContextUtils.getContext().getPackageManager().resolveActivity(input, 0).activityInfo.name);

        // Typed without scheme and path: normalised to http://…/app/main.json.
        String address = server.url("/second").substring("http://".length());
        Activity screen = typeAddress(address);
        waitUntil(screen::isFinishing);
        String expected = server.url("/second/app/main.json");
        // The config file is fetched from the same base path as main.json.
        assertTrue(server.requests().contains("GET /second/app/config.json"));
        // The address is checked in three places: SharedPreferences, the first MMKV configuration
        // entry, and the title-bar colour taken from the downloaded config.
        assertEquals(expected, ContextUtils.getSharePreferenceUtils().getSettingMainUrl());
        assertEquals(expected, MMKVStorage.INSTANCE.getConfigUrlJson().getConfiguration().get(0).getUrl());
        assertEquals("#E65100", DataManager.Companion.getInstance().getConfigBean().getTitleBar().getBackgroundColor());

        // A saved entry, picked from the list, fills the address field.
        Activity again = Robolectric.buildActivity(ChangeConfigActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.activity_change_config_ry_main);
        // RecyclerView creates its child views only during layout, so without measure and layout
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertEquals(expected, ((EditText) again.findViewById(R.id.activity_change_config_et_url)).getText().toString());
    }

    @Test
    public void hiddenColourCodeOpensTheDebugBrowser() throws Exception {
        // An address is saved first, and the test waits for it, so the colour code is typed with a
        // working address already stored.
        waitUntil(typeAddress(server.url("/app/main.json"))::isFinishing);
        Activity screen = typeAddress("#3492E9");
        Intent debug = shadowOf(screen).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());

        // The captured intent is passed on, so DebugActivity starts with the extras the settings
        // screen gave it.
        Activity browser = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
        ((EditText) browser.findViewById(R.id.debug_et_url)).setText(server.url("/privacy.html"));
        browser.findViewById(R.id.debug_btn_start).performClick();
        PullToRefreshView web = browser.findViewById(R.id.debug_web);
        assertEquals(server.url("/privacy.html"), web.getSaasWebView().getUrl());
    }
}
