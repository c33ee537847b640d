/*
 * Robolectric tests of the main screen built from a configuration served by the base class's local
 * server. Tab pages live in a ViewFlipper and their buttons in a TabViewGroup, and page loads are
 * counted from the server's recorded requests. Calls into the JavaScript bridge are made with
 * exec. Their answers are read back as the javascript: callback URLs the web view was told to
 * load. Further tests cover popups that return data to their opener, the search bar hiding the tab
 * bar, and tab title bar colours.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ViewFlipper;

import com.eltevo.newbox.view.AppsWebView;
import com.eltevo.newbox.view.TabViewGroup;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.view.SaasWebView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTestBase {


    @Test
    public void tabsAreBuiltFromTheConfigAndLoadTheirPages() throws Exception {
        Activity main = mainScreen("");
        ViewFlipper pages = main.findViewById(R.id.activity_main_show_vf);
        TabViewGroup tabs = main.findViewById(R.id.activity_main_show_llbottom);
        // The default configuration defines two tabs, and each gets one page in the flipper.
        assertEquals(2, pages.getChildCount());
        waitUntil(() -> server.requests().contains("GET /pages/home.html"));
        assertTrue(server.requests().toString(), server.requests().contains("GET /pages/home.html"));
        AppsWebView home = (AppsWebView) pages.getChildAt(0);
        // The first tab's page has loaded its configured URL on the test server.
        assertEquals(server.url("/pages/home.html"), home.getSaasWebView().getUrl());
    }


    @Test
    public void selectingTabsShowsAndReloadsTheirPages() throws Exception {
        Activity main = mainScreen("");
        ViewFlipper pages = main.findViewById(R.id.activity_main_show_vf);
        TabViewGroup tabs = main.findViewById(R.id.activity_main_show_llbottom);
        AppsWebView home = (AppsWebView) pages.getChildAt(0);
        // The first tab's title text appears only after loading, so the test waits for it before
        // counting loads.
        waitUntil(() -> "首页".contentEquals(((TextView) home.findViewById(R.id.title_base_main_view_text_id)).getText()));
        assertEquals("首页", ((TextView) home.findViewById(R.id.title_base_main_view_text_id)).getText().toString());

        // The second tab's page is not fetched until that tab is first selected.
        assertEquals(0, loads("/pages/work.html"));

        tabs.getItem(1).performClick();
        // Selecting the tab triggers its first load and flips to its page.
        waitUntil(() -> loads("/pages/work.html") == 1);
        assertEquals(1, pages.getDisplayedChild());
        // Reselecting the tab with action click-new reloads it.
        tabs.getItem(1).performClick();
        waitUntil(() -> loads("/pages/work.html") == 2);
        assertEquals(2, loads("/pages/work.html"));
        // Selecting the tab with action everytime-new reloads it.
        long homeLoads = loads("/pages/home.html");
        tabs.getItem(0).performClick();
        waitUntil(() -> loads("/pages/home.html") == homeLoads + 1);
        assertEquals(homeLoads + 1, loads("/pages/home.html"));
        assertEquals(0, pages.getDisplayedChild());
    }

    @Test
    public void monopolyUrlShowsOneFullScreenPageWithoutTabBar() throws Exception {
        Activity main = mainScreen("/monopoly");
        ViewFlipper pages = main.findViewById(R.id.activity_main_show_vf);
        // The monopoly configuration builds a single page and hides the tab bar entirely.
        assertEquals(1, pages.getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_show_llbottom).getVisibility());
        waitUntil(() -> server.requests().contains("GET /pages/work.html"));
        assertEquals(server.url("/pages/work.html"), ((AppsWebView) pages.getChildAt(0)).getSaasWebView().getUrl());
    }

    @Test
    public void bridgeCallsGetTheirCallbacks() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = ((AppsWebView) ((ViewFlipper) main.findViewById(R.id.activity_main_show_vf)).getChildAt(0)).getSaasWebView();

        // exec passes service, action, callback id and JSON parameters; a success answer has flag
        // 1 and code 0 with the data, wrapped in a BM.webBridge.callback script.
        exec(web, "system", "getUser", "cb1", "{}");
        assertEquals("javascript:BM.webBridge.callback('cb1','{\"flag\":1,\"code\":0,\"data\":{\"account\":\"admin\",\"data\":\"\"}}',true)", lastCallback(web));

        exec(web, "nosuch", "getUser", "cb2", "{}");
        // An unknown service answers with flag 0 and code 9999.
        assertTrue(lastCallback(web), lastCallback(web).contains("'cb2','{\"flag\":0,\"message\":\"服务不存在\",\"code\":9999}'"));

        exec(web, "system", "nosuch", "cb3", "{}");
        // An unknown action answers with flag 0 and code 2, naming the missing action.
        assertTrue(lastCallback(web), lastCallback(web).contains("'cb3','{\"flag\":0,\"message\":\"没有找到指定的方法: nosuch\",\"code\":2}'"));

        // An action that throws answers with the error.
        exec(web, "system", "openUrl", "cb4", "{}");
        assertTrue(lastCallback(web), lastCallback(web).startsWith("javascript:BM.webBridge.callback('cb4','{\"flag\":0,"));
        assertTrue(lastCallback(web), lastCallback(web).endsWith("\"code\":9999}',true)"));

        // A void action does its work and answers nothing.
        exec(web, "webview", "setHistroyEnabled", "cb5", "{\"enabled\":true}");
        // The void action changed the shared AppContext flag, so the next line puts it back for
        // other tests.
        assertTrue(com.eltevo.saaswebview.AppContext.getInstance().isUseWebviewHistory());
        com.eltevo.saaswebview.AppContext.getInstance().setUseWebviewHistory(false);
        // The last callback is still cb4's, which shows cb5 got no answer.
        assertTrue(lastCallback(web).contains("'cb4'"));
    }

    @Test
    public void popupReturnsItsDataToTheOpenersCallback() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = ((AppsWebView) ((ViewFlipper) main.findViewById(R.id.activity_main_show_vf)).getChildAt(0)).getSaasWebView();
        // The popup call starts a web view screen for a result, carrying the URL and the data to
        // hand over.
        exec(web, "webview", "popup", "pop1", "{\"url\":\"" + server.url("/pages/work.html") + "\",\"data\":\"hello\"}");
        Intent popupIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WebviewInfoActivity.class.getName(), popupIntent.getComponent().getClassName());

        // The popup is built from the very intent the main screen started, so it sees the data
        // passed in.
        Activity popup = Robolectric.buildActivity(WebviewInfoActivity.class, popupIntent).setup().get();
        SaasWebView popupWeb = findWeb(popup);
        waitUntil(() -> server.requests().contains("GET /pages/work.html"));
        exec(popupWeb, "webview", "getRequestData", "req1", "{}");
        // getRequestData answers with the data given to the popup call.
        assertTrue(lastCallback(popupWeb), lastCallback(popupWeb).contains("\"data\":\"hello\""));
        exec(popupWeb, "webview", "closePopup", "close1", "{\"data\":{\"ok\":true,\"by\":\"it's\"}}");
        assertTrue(popup.isFinishing());
        // The test delivers the popup's result to the main screen itself, which is what triggers
        // the answer to pop1.
        shadowOf(main).receiveResult(popupIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The quote in the data is escaped, so the callback script stays valid.
        assertEquals("javascript:BM.webBridge.callback('pop1','{\"flag\":1,\"code\":0,\"data\":{\"ok\":true,\"by\":\"it\\'s\"}}',true)", lastCallback(web));

        // A popup left with the back key returns no data, and the main screen stays.
        exec(web, "webview", "popup", "pop2", "{\"url\":\"" + server.url("/pages/work.html") + "\"}");
        Intent second = shadowOf(main).getNextStartedActivityForResult().intent;
        // A cancelled result with no data is delivered, as leaving with the back key would.
        shadowOf(main).receiveResult(second, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // No pop2 answer is given, and the main screen stays open.
        assertTrue(callbacks(web, "pop2").isEmpty());
        assertFalse(main.isFinishing());
    }

    @Test
    public void searchBarHidesTheTabBarUntilItCloses() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = ((AppsWebView) ((ViewFlipper) main.findViewById(R.id.activity_main_show_vf)).getChildAt(0)).getSaasWebView();
        View tabBar = main.findViewById(R.id.activity_main_show_llbottom);
        exec(web, "searchView", "show", "s1", "{\"placeholder\":\"搜索\"}");
        // Showing the search bar hides the tab bar; closing it shows the bar again.
        assertEquals(View.GONE, tabBar.getVisibility());
        exec(web, "searchView", "close", "s2", "{}");
        assertEquals(View.VISIBLE, tabBar.getVisibility());
    }

    @Test
    public void aTabsTitleBarTakesTheColoursOfItsBar() throws Exception {
        // The second configuration's own title bar is orange; its tabs' title bars are blue.
        Activity main = mainScreen("/second");
        View bar = ((ViewFlipper) main.findViewById(R.id.activity_main_show_vf)).getChildAt(0).findViewById(R.id.title_base_main_view_rl);
        // The first tab page's title bar has a plain colour background, compared as an ARGB int.
        assertEquals(0xFF3492E9, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }
}
