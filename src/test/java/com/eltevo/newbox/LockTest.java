/*
 * Robolectric tests that drive the lock screen through its gesture and fingerprint flows. They
 * check the hint it shows, what it saves in SaasLockManager, what it starts next and what it posts
 * on EventBus. lockScreen opens the screen through SaasLockActivity.intentToLock from a throwaway
 * host, and draw feeds touch events across the pattern grid. Every draw idles the main looper, so
 * the screen has reacted before the next assertion. agreed runs before each test and clears the
 * lock settings, so a gesture or flag saved by one test cannot steer another.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.eltevo.lock.LockSuccessBean;
import com.eltevo.lock.SaasLockActivity;
import com.eltevo.lock.SaasLockManager;
import com.eltevo.saaswebview.utils.ContextUtils;
import com.eltevo.saaswebview.utils.otherUtils.MD5;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

public class LockTest extends AppTestBase {

    /** Collects what the lock screen posts. */
    public static class Posted {
        /**
         * Holds beans in the order they were posted, so get(0) is the first one the lock screen
         * sent.
         */
        final List<LockSuccessBean> beans = new ArrayList<>();

        /**
         * EventBus calls this only while the instance is registered, which the test itself does
         * before opening the screen.
         */
        @Subscribe
        public void on(LockSuccessBean bean) {
            beans.add(bean);
        }
    }

    /** The app after the user has agreed to the privacy terms, as a later start sets it up. */
    @Before
    public void agreed() {
        agreeToPrivacy();
        // Clearing here means each test sets up exactly the gesture and fingerprint flags it
        // needs.
        SaasLockManager.getInstance().cleanAllLockSP();
    }

    private static Activity lockScreen(int whichLock, int mode, int fromWhere) {
        // intentToLock needs a running activity to start from, so a bare host is set up first.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SaasLockActivity.intentToLock(host, whichLock, mode, fromWhere);
        // The lock activity is built from the exact intent the host queued, so it gets the extras
        // intentToLock put there; visible() lays it out so the pattern view has the size draw
        // relies on.
        return Robolectric.buildActivity(SaasLockActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
    }

    /** Draws through the dots (numbered row by row, 0-8) as a finger would. */
    static void draw(Activity lock, int... dots) {
        PatternLockView view = lock.findViewById(R.id.saas_lock_view_gesture_patternLock);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Each dot maps to the centre of its cell, e.g. dot 5 is column 5 % 3 = 2 and row 5 /
            // 3 = 1, so x = width × 2.5 / 3 and y = height × 1.5 / 3.
            float x = view.getWidth() * (dots[i] % 3 + 0.5f) / 3;
            float y = view.getHeight() * (dots[i] / 3 + 0.5f) / 3;
            // Only the first point presses down and later points move 20 ms apart, so the view
            // sees one continuous stroke; the stroke is lifted 10 ms after its last point.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the work the view posted on finishing the stroke, so hints and saved values are
        // current when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String hint(Activity lock) {
        return ((TextView) lock.findViewById(R.id.saas_lock_main_hint_tv)).getText().toString();
    }

    @Test
    public void aGestureDrawnTwiceAlikeIsSaved() {
        Posted posted = new Posted();
        // Registered before the screen opens so the bean posted when the screen finishes is
        // caught.
        EventBus.getDefault().register(posted);
        Activity lock = lockScreen(33301, 33001, 0);
        // Three dots are rejected outright and nothing is kept as a first draw.
        draw(lock, 0, 1, 2);
        assertEquals("不能少于4个点", hint(lock));
        draw(lock, 0, 1, 2, 4);
        assertEquals("请再一次绘制手势密码", hint(lock));
        // A second draw that differs from the first is refused and nothing is saved.
        draw(lock, 0, 1, 2, 5);
        assertEquals("前后手势并不一致，请重新绘制", hint(lock));
        assertFalse(SaasLockManager.getInstance().getUseGestureLock());

        // After the mismatch the screen starts over, so this pair is a fresh first draw and its
        // confirmation.
        draw(lock, 0, 1, 2, 4);
        draw(lock, 0, 1, 2, 4);
        assertTrue(lock.isFinishing());
        assertTrue(SaasLockManager.getInstance().getUseGestureLock());
        // The stored value is the MD5 of the dot indices written one after another, here "0124".
        assertEquals(MD5.getMD5("0124"), SaasLockManager.getInstance().getGesturePsdWithMD5());
        assertEquals(33301, posted.beans.get(0).getWhichLock());
        EventBus.getDefault().unregister(posted);
    }

    @Test
    public void aRestartAsksForTheGestureAndTheRightOneOpensTheMainScreen() throws Exception {
        // The privacy flag set by agreed is turned off again before the main screen is built and
        // finished.
        ContextUtils.getSharePreferenceUtils().saveAgreePrivacy(false);
        mainScreen("").finish();
        Activity set = lockScreen(33301, 33001, 0);
        // Drawing the same five-dot gesture twice saves it, so the restart below finds a gesture
        // lock set.
        draw(set, 4, 1, 2, 5, 8);
        draw(set, 4, 1, 2, 5, 8);

        Bundle mainOpen = new Bundle();
        mainOpen.putString("openPush", "openurl");
        Activity loading = Robolectric.buildActivity(NewBoxLoadingActivity.class, new Intent().putExtra("MainOpen", mainOpen)).setup().get();
        // With a gesture saved, what the loading screen starts is the lock screen, which the next
        // line builds from that intent.
        waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Activity lock = Robolectric.buildActivity(SaasLockActivity.class, shadowOf(loading).getNextStartedActivity()).setup().visible().get();
        // The back key is ignored here, so the only way past the lock is the right gesture.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        draw(lock, 4, 1, 2, 5, 8);
        // The intent is resolved through the package manager, because it names the main screen
        // only through what the manifest maps it to.
        Intent main = shadowOf(lock).getNextStartedActivity();
        assertEquals(NewBoxMainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name);
        // The MainOpen bundle given to the loading screen is carried through the lock screen to
        // the main screen.
        assertEquals("openurl", main.getBundleExtra("MainOpen").getString("openPush"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongGesturesCountDownThenClearTheLocksAndAskForALogin() {
        SaasLockManager.getInstance().saveUseGestureLock(true);
        SaasLockManager.getInstance().saveGesturePsdWithMD5("0124");
        Activity lock = lockScreen(33301, 33002, 33201);
        // Each wrong gesture lowers the count in the hint, which shows 3, then 2, then 1.
        for (int left = 3; left > 0; left--) {
            draw(lock, 8, 7, 6, 3);
            assertEquals("密码或指纹输入错误，您还可以输入" + left + "次", hint(lock));
        }
        // After three wrong gestures nothing has been started yet; only the next wrong one acts.
        assertNull(shadowOf(lock).getNextStartedActivity());
        // This fourth wrong gesture starts the login action and turns the gesture lock off with
        // its stored value emptied.
        draw(lock, 8, 7, 6, 3);
        assertEquals("com.eltevo.umis.login", shadowOf(lock).getNextStartedActivity().getAction());
        assertFalse(SaasLockManager.getInstance().getUseGestureLock());
        assertEquals("", SaasLockManager.getInstance().getGesturePsdWithMD5());

        Activity other = lockScreen(33301, 33002, 33201);
        // A fresh lock screen's password-login link leads to the same login action.
        other.findViewById(R.id.saas_lock_main_psdLogin_tv).performClick();
        assertEquals("com.eltevo.umis.login", shadowOf(other).getNextStartedActivity().getAction());
    }

    @Test
    public void resetAsksForTheOldGestureThenSetsTheNewOne() {
        SaasLockManager.getInstance().saveGesturePsdWithMD5("0124");
        Activity lock = lockScreen(33301, 33003, 0);
        // While the old gesture is being checked, a wrong one only shows an error hint and the
        // flow stays at this step.
        draw(lock, 8, 7, 6, 3);
        assertEquals("输入错误", hint(lock));
        // The right old gesture moves on to asking for a new one, which is then drawn twice to
        // confirm.
        draw(lock, 0, 1, 2, 4);
        assertEquals("请输入新的手势密码", hint(lock));
        draw(lock, 6, 7, 8, 5);
        draw(lock, 6, 7, 8, 5);
        assertTrue(lock.isFinishing());
        assertEquals(MD5.getMD5("6785"), SaasLockManager.getInstance().getGesturePsdWithMD5());
    }

    private static ShadowFingerprintManager fingerprints(int enrolled) {
        // Shadows the system FingerprintManager so the test decides whether hardware exists, how
        // many prints are enrolled and when authentication fails or succeeds.
        ShadowFingerprintManager shadow = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(enrolled);
        return shadow;
    }

    private static String fingerprintMessage() {
        // Reads the message of the most recently shown dialog, which is the fingerprint dialog the
        // lock screen opened.
        return ((TextView) latestDialog().findViewById(R.id.saas_lock_dialog_message_tv)).getText().toString();
    }

    @Test
    public void fingerprintUnlocksAfterANonMatch() {
        ShadowFingerprintManager fingerprints = fingerprints(1);
        Activity lock = lockScreen(33303, 33002, 33201);
        assertTrue(latestDialog().isShowing());
        // A non-match only changes the dialog message; the screen stays and waits for another try.
        fingerprints.authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("匹配失败", fingerprintMessage());
        // A match turns the fingerprint flag on, starts the main action and finishes the lock
        // screen.
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SaasLockManager.getInstance().getUseFingerPrint());
        assertEquals("com.eltevo.newbox.phone.MAIN", shadowOf(lock).getNextStartedActivity().getAction());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void withoutAnEnrolledFingerprintTheCheckGivesUp() {
        // No prints are enrolled, so the check cannot succeed.
        fingerprints(0);
        Activity lock = lockScreen(33303, 33002, 33201);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog reports the error once the looper runs, yet the screen stays open and the
        // fingerprint flag stays off.
        assertEquals("指纹错误次数太多，请稍后重试", fingerprintMessage());
        assertFalse(lock.isFinishing());
        assertFalse(SaasLockManager.getInstance().getUseFingerPrint());
    }
}
