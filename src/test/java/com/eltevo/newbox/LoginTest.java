/*
 * Robolectric tests of the login screen and of the automatic login the loading screen tries on
 * later starts, run against the base class's local server. loginScreen and mainScreen take a
 * configuration path: "" is the default and "/second" or "/monopoly" select others. The tests
 * check the form's field checks and buttons and the exact request a login sends. They also check
 * what is saved or cleared after success, failure or a refused auto login. login grants the
 * phone-state permission and then waits until the screen either starts something or shows a
 * message, which are the two ways a login attempt ends.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltevo.files.dialog.PermissionDialog;
import com.eltevo.lock.SaasLockActivity;
import com.eltevo.lock.SaasLockManager;
import com.eltevo.saaswebview.activity.ChangeConfigActivity;
import com.eltevo.saaswebview.activity.WebviewInfoActivity;
import com.eltevo.saaswebview.utils.ContextUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class LoginTest extends AppTestBase {

    /**
     * Setting text fires the fields' watchers, so a typed name shows its clear icon.
     */
    private static void type(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.new_login_et_uid)).setText(user);
        ((EditText) login.findViewById(R.id.new_login_et_userpwd)).setText(password);
    }

    private static String message(Activity login) {
        // An empty string here means no login result has been shown yet, which login's wait
        // condition relies on.
        return ((TextView) login.findViewById(R.id.new_login_tv_login_message)).getText().toString();
    }

    /** Types, taps the login button and waits until the login ends (a screen opens or a message shows). */
    private void login(Activity login, String user, String password) throws Exception {
        // Granted first so the permission prompt, tested on its own below, does not stop the
        // login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        type(login, user, password);
        login.findViewById(R.id.new_login_btn_login).performClick();
        // peekNextStartedActivity leaves the intent queued, so the caller can still take it with
        // getNextStartedActivity.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || !message(login).isEmpty());
    }

    @Test
    public void formChecksItsFieldsAndItsButtonsWork() throws Exception {
        Activity login = loginScreen("");
        // With both fields empty the name is checked first and its message is shown in red.
        login.findViewById(R.id.new_login_btn_login).performClick();
        assertEquals("请输入用户名", message(login));
        assertEquals(Color.RED, ((TextView) login.findViewById(R.id.new_login_tv_login_message)).getCurrentTextColor());
        type(login, "admin", "");
        // With a name but no password, the password message replaces the name one.
        login.findViewById(R.id.new_login_btn_login).performClick();
        assertEquals("请输入密码", message(login));

        EditText password = login.findViewById(R.id.new_login_et_userpwd);
        password.setText("123456");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap toggles between masked and plain text, so two taps return to masked.
        login.findViewById(R.id.new_login_iv_show_password).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.new_login_iv_show_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        View clearName = login.findViewById(R.id.new_login_iv_clear_name);
        // Visible only because the name field holds text from the typing above.
        assertEquals(View.VISIBLE, clearName.getVisibility());
        // Clearing the name empties the field, and the icon hides itself once the field is empty.
        clearName.performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.new_login_et_uid)).getText().toString());
        assertEquals(View.GONE, clearName.getVisibility());
        login.findViewById(R.id.new_login_iv_clear_psd).performClick();
        assertEquals("", password.getText().toString());

        login.findViewById(R.id.new_login_tv_setting).performClick();
        // The settings link opens the configuration screen.
        assertEquals(ChangeConfigActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginWithoutSettingsClosesItsLoadingDialog() throws Exception {
        Activity login = loginScreen("");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With no configuration bean the login cannot go on, and the test checks that the loading
        // dialog it opened is closed, not left showing.
        com.eltevo.saaswebview.storage.DataManager.Companion.getInstance().setConfigBean(null);
        type(login, "admin", "123456");
        login.findViewById(R.id.new_login_btn_login).performClick();
        // Idling runs the posted login work so the dialog's final state can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signUpShowsWhenTheConfigHasItAndOpensItsPage() throws Exception {
        Activity login = loginScreen("");
        TextView register = login.findViewById(R.id.new_login_tv_register);
        // The default configuration provides a sign-up page, so the link is shown.
        assertEquals(View.VISIBLE, register.getVisibility());
        register.performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebviewInfoActivity.class.getName(), page.getComponent().getClassName());
        // The page is opened in a web view screen with the sign-up URL passed in the
        // INTENT_KEY_URL extra.
        assertEquals(server.url("/pages/signup.html"), page.getStringExtra("INTENT_KEY_URL"));

        Activity second = loginScreen("/second");
        // INVISIBLE rather than GONE: the link keeps its space in the layout when the
        // configuration has no sign-up page.
        assertEquals(View.INVISIBLE, ((TextView) second.findViewById(R.id.new_login_tv_register)).getVisibility());
    }

    @Test
    public void goodLoginSavesTheUserAndOpensTheMainScreen() throws Exception {
        Activity login = loginScreen("");
        login(login, "admin", "123456");
        // The server records each request as method, path and form body, so this pins the field
        // names and their order.
        assertTrue(server.requests().contains("POST /sso/login txtUserID=admin&txtUserPwd=123456&hiddenAction=login"));
        assertEquals(NewBoxMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("admin", ContextUtils.getSharePreferenceUtils().getUsername());
        assertEquals("123456", ContextUtils.getSharePreferenceUtils().getPwd());
        // After a good login the first-use flag is false, which the loading screen reads on later
        // starts.
        assertFalse(ContextUtils.getSharePreferenceUtils().getFirstUseApk());
    }

    @Test
    public void wrongPasswordShowsTheFailure() throws Exception {
        Activity login = loginScreen("");
        login(login, "admin", "wrong");
        assertEquals("用户名或密码错误", message(login));
        // A failed login starts nothing and leaves the first-use flag true.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertTrue(ContextUtils.getSharePreferenceUtils().getFirstUseApk());
    }

    @Test
    public void loginSucceedsOnATicketEvenAwayFromTheSuccessUrl() throws Exception {
        // The second configuration's successUrl is not where the server sends a known user.
        Activity login = loginScreen("/second");
        // This user's login ends away from the configured successUrl, yet the screen still opens
        // the main screen.
        login(login, "zhangsan", "abc123");
        assertEquals(NewBoxMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneStatePromptExplainsItselfAndLoginGoesOnAfterIt() throws Exception {
        Activity login = loginScreen("");
        // The permission is not granted here, so tapping login raises the prompt first.
        type(login, "admin", "123456");
        login.findViewById(R.id.new_login_btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionDialog prompt = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(prompt.getWindow().getDecorView(), "登录账户、推送服务需要获取设备状态进行设备绑定,请允许相关权限!"));
        // Declining the prompt does not end the login; it goes on and opens the main screen.
        prompt.getNegativeButton().performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(NewBoxMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in as a user would, leaving the main screen's start behind. */
    private void loggedIn() throws Exception {
        Activity login = loginScreen("");
        login(login, "admin", "123456");
        // Taking the queued intent here keeps later checks from seeing this login's start.
        shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void laterStartLogsInWithTheSavedUserAndForwardsMainOpen() throws Exception {
        loggedIn();
        Bundle mainOpen = new Bundle();
        mainOpen.putString("openPush", "openurl");
        // The loading screen is built as a later start carrying a push payload in MainOpen.
        Activity loading = Robolectric.buildActivity(NewBoxLoadingActivity.class,
                new Intent().putExtra("MainOpen", mainOpen)).setup().get();
        waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent main = shadowOf(loading).getNextStartedActivity();
        // The loading screen starts the main screen through an action, not a class, so the intent
        // is resolved to check where it lands.
        assertEquals("com.eltevo.umis.homePage", main.getAction());
        assertEquals("openurl", main.getBundleExtra("MainOpen").getString("openPush"));
        assertEquals(NewBoxMainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name);

        // With a gesture lock set the lock screen comes first.
        SaasLockManager.getInstance().saveUseGestureLock(true);
        Activity locked = Robolectric.buildActivity(NewBoxLoadingActivity.class).setup().get();
        waitUntil(() -> shadowOf(locked).peekNextStartedActivity() != null);
        Intent lock = shadowOf(locked).getNextStartedActivity();
        assertEquals(SaasLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(33301, lock.getIntExtra("whichLock", 0));
        // Resets the lock flag this test turned on, so it does not carry into other tests.
        SaasLockManager.getInstance().cleanAllLockSP();
    }

    @Test
    public void refusedAutoLoginSignsOutToTheLoginScreen() throws Exception {
        loggedIn();
        // Changing the saved password makes the automatic login fail against the server.
        ContextUtils.getSharePreferenceUtils().savePwd("changed");
        ContextUtils.getSharePreferenceUtils().saveKeepLoginData("kept");
        SaasLockManager.getInstance().saveUseFingerPrint(false);
        Activity loading = Robolectric.buildActivity(NewBoxLoadingActivity.class).setup().get();
        // The first-use flag turning true marks the sign-out; idling afterwards lets the screen
        // finish and start the login screen.
        waitUntil(() -> ContextUtils.getSharePreferenceUtils().getFirstUseApk());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ContextUtils.getSharePreferenceUtils().getFirstUseApk());
        // Sign-out also drops the kept login data and the saved user name.
        assertEquals(null, ContextUtils.getSharePreferenceUtils().getKeepLoginData());
        assertEquals("", ContextUtils.getSharePreferenceUtils().getUsername());
        assertTrue(loading.isFinishing());
        // The login screen is started through the application, which may have queued other starts
        // first, so those are skipped until the login action turns up.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !"com.eltevo.umis.login".equals(next.getAction())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void withoutASavedUserAutoLoginIsRefused() throws Exception {
        Activity login = loginScreen("");
        login.finish();
        // Marking the app as not first used makes the loading screen try an automatic login with
        // no saved user.
        ContextUtils.getSharePreferenceUtils().isFirstUseApk(false);
        Activity loading = Robolectric.buildActivity(NewBoxLoadingActivity.class).setup().get();
        waitUntil(() -> ContextUtils.getSharePreferenceUtils().getFirstUseApk());
        // The automatic login sends empty user and password fields and is refused.
        assertTrue(server.requests().contains("POST /sso/login txtUserID=&txtUserPwd=&hiddenAction=login"));
        assertTrue(loading.isFinishing());
    }
}
