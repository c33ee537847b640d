/*
 * Robolectric tests of the web page screens: WebviewInfoActivity pages opened from the main
 * screen, their status pages, pull-to-refresh, progress bar, title bar and back handling, plus
 * network changes, deep links and pushes that open pages. A page drives the app through exec(web,
 * service, action, callbackId, json), which plays a bridge call from its script, and the app's
 * answers are read back with lastCallback and callbacks. Opening a page only records a started
 * intent under Robolectric, so secondPage and nextPage take that intent and tests build the next
 * activity from it themselves. Each page's state is the displayed child of its pull-to-refresh
 * ViewFlipper: 0 is the page and 1 is the no-network page, while the missing and unreachable cases
 * end on 3 and 2.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.eltevo.newbox.view.AppsWebView;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.activity.ShowTitleTextActivity;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.view.SaasWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;

public class PagesTest extends AppTestBase {

    /**
     * WebviewInfoActivity.INTENT_KEY_URL starts the page from the opener; Robolectric only records
     * that intent, so the helper pops it from the opener's shadow and builds the activity from it.
     */
    private Activity secondPage(Activity opener, String url) {
        WebviewInfoActivity.INTENT_KEY_URL(opener, url);
        return Robolectric.buildActivity(WebviewInfoActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
    }

    private static ViewFlipper states(Activity activity) {
        // Searches the whole window for the state flipper.
        return states(activity.getWindow().getDecorView());
    }

    @Test
    public void missingAndUnreachablePagesShowTheirStatusPagesWithRetry() throws Exception {
        Activity main = mainScreen("");
        Activity missing = secondPage(main, server.url("/pages/missing.html"));
        // A missing page settles on child 3 of the state flipper, while an unreachable one settles
        // on child 2 below.
        waitUntil(() -> states(missing).getDisplayedChild() == 3);
        assertEquals(3, states(missing).getDisplayedChild());

        int closed;
        // Binding port 0 takes a free ephemeral port, and closing the socket at once leaves
        // nothing listening, so connecting to that port is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Activity unreachable = secondPage(main, "http://127.0.0.1:" + closed + "/pages/home.html");
        waitUntil(() -> states(unreachable).getDisplayedChild() == 2);
        assertEquals(2, states(unreachable).getDisplayedChild());
        SaasWebView web = findWeb(unreachable);
        // The reload count is read before the click, so the assertion proves that clicking the
        // error view triggers exactly one more reload.
        int reloads = shadowOf(renderer(web)).getReloadInvocations();
        unreachable.findViewById(R.id.status_error_view_ll).performClick();
        assertEquals(reloads + 1, shadowOf(renderer(web)).getReloadInvocations());
    }

    @Test
    public void pullingReloadsOnlyWhenThePageAllowsIt() throws Exception {
        Activity main = mainScreen("");
        Activity page = secondPage(main, server.url("/pages/work.html"));
        // Waiting for the first load makes the count start at 1, so any extra load caused by the
        // pull would show up.
        waitUntil(() -> loads("/pages/work.html") == 1);
        View frame = page.findViewById(R.id.pull_to_refresh_view_frame);
        pull(frame);
        // A second of simulated main-looper time lets any refresh the pull would start run; the
        // request log is the assertion message if the count is off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(server.requests().toString(), 1, loads("/pages/work.html"));

        // disabledRefresh with disabled false turns pull-to-refresh on for this page, so the same
        // pull now loads work.html a second time.
        exec(findWeb(page), "webview", "disabledRefresh", "r1", "{\"disabled\":false}");
        pull(frame);
        waitUntil(() -> loads("/pages/work.html") == 2);
        assertEquals(2, loads("/pages/work.html"));
    }

    @Test
    public void theProgressBarShowsAgainOnTheNextLoadAfterFadingOut() throws Exception {
        Activity main = mainScreen("");
        Activity page = secondPage(main, server.url("/pages/work.html"));
        View bar = page.findViewById(R.id.pull_to_refresh_view_pb);
        // A loading page sets an animation on the progress bar; the test waits until one is there.
        waitUntil(() -> bar.getAnimation() != null);
        assertTrue(bar.getAnimation() != null);
        // Progress 50 is reported straight through the chrome client on renderer(web), and idling
        // then runs the work it posts.
        shadowOf(renderer(findWeb(page))).getWebChromeClient().onProgressChanged(renderer(findWeb(page)), 50);
        shadowOf(Looper.getMainLooper()).idle();
        // A faded-out animation left on the bar would keep it invisible.
        assertEquals(null, bar.getAnimation());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void aRightButtonInAnUnknownFontIsStillAdded() throws Exception {
        Activity main = mainScreen("");
        Activity page = secondPage(main, server.url("/pages/work.html"));
        android.widget.LinearLayout buttons = page.findViewById(R.id.title_ll_rightButton);
        int before = buttons.getChildCount();
        // The font family "other" is unknown, yet addFontToolbar still adds exactly one button to
        // the right-hand button row.
        exec(findWeb(page), "webview", "addFontToolbar", "t1", "{\"id\":\"t1\",\"fontFamily\":\"other\",\"fontName\":\"x\"}");
        assertEquals(before + 1, buttons.getChildCount());
    }

    private static void pull(View frame) {
        // Touch down at y 20, then 15 moves from y 60 to 620 in steps of 40, then up at 620; event
        // times rise with y, so the drag spans 700 ms.
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 620; y += 40) {
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 100, 620, 0));
    }

    @Test
    public void openSlidesInAndPopupRisesWithTheTitleBarOfThePage() throws Exception {
        Activity main = mainScreen("");
        // The main screen's flipper holds AppsWebView tabs, and the first tab's SaasWebView stands
        // in as the calling page.
        SaasWebView web = ((AppsWebView) ((ViewFlipper) main.findViewById(R.id.activity_main_show_vf)).getChildAt(0)).getSaasWebView();
        exec(web, "webview", "open", "o1", "{\"url\":\"" + server.url("/pages/work.html") + "\"}");
        // open uses the right-in transition and popup the up-in one; open's intent is popped
        // before popup runs, so the two started intents are not mixed up.
        assertEquals(R.anim.translateanimation_rigth_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewInfoActivity.class.getName(), opened.getComponent().getClassName());
        exec(web, "webview", "popup", "p1", "{\"url\":\"" + server.url("/pages/work.html") + "\"}");
        assertEquals(R.anim.translateanimation_up_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());

        Activity page = Robolectric.buildActivity(WebviewInfoActivity.class, opened).setup().get();
        TextView title = page.findViewById(R.id.title_tv_titleText);
        // The title is set from the loaded page, so the test waits until it reads "工作".
        waitUntil(() -> "工作".contentEquals(title.getText()));
        assertEquals("工作", title.getText().toString());
        // A long title opens in full on its own screen.
        exec(findWeb(page), "webview", "setTitle", "t1", "{\"title\":\"这是一个很长很长的页面标题\"}");
        // After setTitle with a long title, clicking the title starts ShowTitleTextActivity, which
        // shows the full text.
        title.performClick();
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowTitleTextActivity.class.getName(), full.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ShowTitleTextActivity.class, full).setup().get();
        assertEquals("这是一个很长很长的页面标题", ((TextView) shown.findViewById(R.id.show_title_text_tv)).getText().toString());
    }

    @Test
    public void backFollowsThePageHistoryWhenAsked() throws Exception {
        Activity main = mainScreen("");
        Activity page = secondPage(main, server.url("/pages/work.html"));
        SaasWebView web = findWeb(page);
        waitUntil(() -> loads("/pages/work.html") == 1);
        // A second URL is loaded and the shadow renderer reports that it can go back, so a back
        // press has history to follow.
        web.loadUrl(server.url("/pages/home.html"));
        shadowOf(renderer(web)).setCanGoBack(true);
        // With setHistroyEnabled on, back calls goBack on the renderer once and leaves the page
        // open.
        exec(web, "webview", "setHistroyEnabled", "h1", "{\"enabled\":true}");
        page.onBackPressed();
        assertEquals(1, shadowOf(renderer(web)).getGoBackInvocations());
        assertTrue(!page.isFinishing());
        // With the AppContext history flag cleared, back closes the page even though the renderer
        // still reports it can go back.
        AppContext.getInstance().setUseWebviewHistory(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backOnTheMainScreenGoesToTheBackgroundUnlessThePageTakesIt() throws Exception {
        Activity main = mainScreen("");
        // With no page listener, back sends the task to the background instead of finishing the
        // main screen.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());

        SaasWebView web = ((AppsWebView) ((ViewFlipper) main.findViewById(R.id.activity_main_show_vf)).getChildAt(0)).getSaasWebView();
        // Subscribing the page to the "backbutton" event under callback id b1 makes the next back
        // press answer b1 on the page.
        exec(web, "event", "add", "b1", "{\"eventName\":\"backbutton\"}");
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastCallback(web), lastCallback(web).contains("'b1'"));
    }

    @Test
    public void networkLossAndReturnSwitchEveryTabsNoNetworkPage() throws Exception {
        forgetEarlierNetworkListeners();
        Activity main = mainScreen("");
        ViewFlipper pages = main.findViewById(R.id.activity_main_show_vf);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION plays a network loss,
        // and every tab's state flipper turns to child 1.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The test waits on tab 1, which is not on screen, and then checks all tabs, so hidden
        // tabs must switch too.
        waitUntil(() -> states(pages.getChildAt(1)).getDisplayedChild() == 1);
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertEquals(1, states(pages.getChildAt(i)).getDisplayedChild());
        }
        // Restoring the saved NetworkInfo and broadcasting again brings every tab back to child 0.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> states(pages.getChildAt(1)).getDisplayedChild() == 0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertEquals(0, states(pages.getChildAt(i)).getDisplayedChild());
        }
    }

    private static ViewFlipper states(View page) {
        // Both states overloads resolve to the pull-to-refresh flipper found under the given view.
        return page.findViewById(R.id.pull_to_refresh_view_vf);
    }

    @Test
    public void mainOpenFromADeepLinkOpensTheUrlOnASecondPage() throws Exception {
        // The first mainScreen call only runs the app's setup; the screen under test is a second
        // main activity started with a "MainOpen" bundle.
        mainScreen("");
        android.os.Bundle mainOpen = new android.os.Bundle();
        mainOpen.putString("openPush", "openurl");
        mainOpen.putString("url", server.url("/pages/work.html"));
        Activity main = Robolectric.buildActivity(NewBoxMainActivity.class, new Intent().putExtra("MainOpen", mainOpen)).setup().get();
        // An "openurl" MainOpen makes the main screen start a second page with that URL, marked as
        // opened by a push through INTENT_BY_PUSH.
        Intent page = nextPage(main);
        assertEquals(server.url("/pages/work.html"), page.getStringExtra("INTENT_KEY_URL"));
        assertTrue(page.getBooleanExtra(WebviewInfoActivity.INTENT_BY_PUSH, false));
    }

    @Test
    public void backOnAPageFromAPushClosesItOnce() throws Exception {
        Activity main = mainScreen("");
        // The third argument, true, starts the page as one opened by a push.
        WebviewInfoActivity.INTENT_KEY_URL(main, server.url("/pages/work.html"), true);
        Activity page = Robolectric.buildActivity(WebviewInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SaasWebView web = findWeb(page);
        // The page subscribes to "viewload" under callback id e1; a back press closes the page and
        // answers e1 exactly once.
        exec(web, "event", "add", "e1", "{\"eventName\":\"viewload\"}");
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // Closing tells the page's viewload subscriber once.
        assertEquals(callbacks(web, "e1").toString(), 1, callbacks(web, "e1").size());
    }

    @Test
    public void aPopupLeftWithBackLeavesItsOpenerAsItWas() throws Exception {
        Activity main = mainScreen("");
        Activity page = secondPage(main, server.url("/pages/work.html"));
        exec(findWeb(page), "webview", "popup", "pop1", "{\"url\":\"" + server.url("/pages/work.html") + "\"}");
        // popup starts its page for a result; handing back RESULT_CANCELED with null data must
        // leave pop1 without any callback.
        Intent popup = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(popup, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callbacks(findWeb(page), "pop1").isEmpty());
    }

    @Test
    public void pushOpenUrlOpensTheUrlOnASecondPage() throws Exception {
        Activity main = mainScreen("");
        // A ReceivePush "openurl" posted on the default EventBus makes the main screen start a
        // WebviewInfoActivity with the URL.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.eltevo.beyondbitpush.data.ReceivePush("openurl", server.url("/pages/work.html"), null));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url("/pages/work.html"), page.getStringExtra("INTENT_KEY_URL"));

        // With a second page on top, only that page opens the pushed URL.
        Activity top = Robolectric.buildActivity(WebviewInfoActivity.class, page).setup().get();
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.eltevo.beyondbitpush.data.ReceivePush("openurl", server.url("/pages/home.html"), null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.url("/pages/home.html"), nextPage(top).getStringExtra("INTENT_KEY_URL"));
        assertEquals(null, nextPage(main));
    }
}
