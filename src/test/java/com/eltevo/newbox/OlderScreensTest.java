package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eltevo.saaswebview.activity.DemoActivity;
import com.eltevo.saaswebview.activity.LoginActivity;
import com.eltevo.saaswebview.activity.base.TitleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Screens of the older version brought into the build, started with the intents they read. */
public class OlderScreensTest extends AppTestBase {

    @Test
    public void loginPageLoadsTheGivenOrConfiguredLoginAndStaysOnBack() throws Exception {
        mainScreen("").finish();
        Activity given = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("LoginUrl", server.url("/sso/login.html"))).setup().get();
        waitUntil(() -> server.requests().contains("GET /sso/login.html"));
        assertEquals(server.url("/sso/login.html"), findWeb(given).getUrl());
        assertEquals(View.GONE, ((TitleActivity) given).getTvBackButton().getVisibility());
        given.onBackPressed();
        assertFalse(given.isFinishing());

        Activity configured = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(com.eltevo.saaswebview.AppContext.getInstance().getLoginUrl(), findWeb(configured).getUrl());
    }

    @Test
    public void demoAnswersItsTextAndCloses() {
        Activity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        demo.findViewById(R.id.activity_demo_button).performClick();
        assertTrue(demo.isFinishing());
        assertEquals(106, shadowOf(demo).getResultCode());
        assertEquals("这是测试demo传的一段文字", shadowOf(demo).getResultIntent().getStringExtra("voiceResult"));
    }
}
