/*
 * Checks the update check that follows launch. The path prefix given to saveAddress selects server
 * answers that either force an update or only suggest one. updateDialog launches the loading
 * activity, accepts the consent dialog and waits for the fragment tagged "update". Other tests
 * change the app's versionName to test version comparison. Others drive the APK download through
 * Robolectric's DownloadManager shadow, or send a connectivity broadcast with no active network.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eltevo.saaswebview.utils.ContextUtils;
import com.eltevo.saaswebview.view.dialogFragment.UpdateDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;

public class UpdateTest extends AppTestBase {

    /**
     * Idles the main looper after the fragment appears, so its views exist before callers read
     * them through text or getView.
     */
    private UpdateDialogFragment updateDialog(String prefix) throws Exception {
        saveAddress(prefix);
        FragmentActivity activity = Robolectric.buildActivity(NewBoxLoadingActivity.class).setup().get();
        clickInDialog("同意");
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("update") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (UpdateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update");
    }

    /**
     * Reads a TextView inside the dialog's view, which fails with a NullPointerException if the id
     * is not in that view.
     */
    private static String text(UpdateDialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void olderThanTheForcedVersionShowsADialogThatCannotBeDismissed() throws Exception {
        UpdateDialogFragment dialog = updateDialog("/forced");
        assertFalse(dialog.isCancelable());
        assertEquals("重要版本更新", text(dialog, R.id.dialog_must_update_title));
        assertEquals("请升级到 0.6.0", text(dialog, R.id.dialog_must_update_content));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.dialog_must_update_cancel).getVisibility());
        waitUntil(() -> server.requests().contains("GET /app/config.json"));
        // After config.json is requested, one second of looper time lets any navigation posted
        // after the check run before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // On first use a pending forced update keeps the app here instead of going to login.
        assertNull(shadowOf(dialog.requireActivity()).getNextStartedActivity());
    }

    @Test
    public void versionsAreComparedPartByPart() throws Exception {
        // 0.5.10 is older than the forced 0.6.0, though 5010 is more than 60.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.5.10";
        // Compared part by part, 0 equals 0 and then 5 is less than 6, so 0.5.10 counts as older
        // and the forced dialog still appears.
        UpdateDialogFragment dialog = updateDialog("/forced");
        assertNotNull(dialog);
        assertFalse(dialog.isCancelable());
    }

    @Test
    public void aLaterLaunchWithAForcedUpdateStaysOnTheDialog() throws Exception {
        // Consent is given and the first-use flag cleared before launch, so no clickInDialog is
        // needed and the launch follows the later-use path.
        agreeToPrivacy();
        ContextUtils.getSharePreferenceUtils().isFirstUseApk(false);
        saveAddress("/forced");
        FragmentActivity activity = Robolectric.buildActivity(NewBoxLoadingActivity.class).setup().get();
        waitUntil(() -> server.requests().contains("GET /app/config.json"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("update"));
        // No automatic login runs past the pending update.
        assertFalse(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST /sso/login")));
    }

    @Test
    public void olderThanTheLatestVersionSuggestsAnUpdateThatCanBeIgnored() throws Exception {
        UpdateDialogFragment dialog = updateDialog("/suggested");
        assertTrue(dialog.isCancelable());
        assertEquals("发现新版本", text(dialog, R.id.dialog_must_update_title));
        assertEquals("忽略", text(dialog, R.id.dialog_must_update_cancel));
        // Captured before the tap, because requireActivity throws IllegalStateException once the
        // dismissed fragment is detached.
        FragmentActivity activity = dialog.requireActivity();
        dialog.getView().findViewById(R.id.dialog_must_update_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Ignoring the suggestion lets the launch continue to the login action.
        assertEquals("com.eltevo.umis.login", next.getAction());
    }

    @Test
    public void confirmingDownloadsTheApkAndShowsItsProgress() throws Exception {
        // The permission is granted before launch, and the test expects a download request
        // straight after the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateDialogFragment dialog = updateDialog("/forced");
        dialog.getView().findViewById(R.id.dialog_must_update_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowManager = shadowOf(manager);
        assertEquals(1, shadowManager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowManager.getRequest(0));
        // The APK URL is on the same test server as the configuration.
        assertEquals(server.url("/app/umis.apk"), request.getUri().toString());
        // While downloading, the progress row is shown and the button row hidden.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.dialog_must_update_ll_pb).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.dialog_must_update_ll_button).getVisibility());

        // A second tap while it downloads starts nothing; after a failed download a tap starts it again.
        dialog.getView().findViewById(R.id.dialog_must_update_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowManager.getRequestCount());
        // The failure is only a status on the shadow request, so the tap is repeated on every
        // check until a second request has been enqueued.
        shadowOf(shadowManager.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        waitUntil(() -> {
            dialog.getView().findViewById(R.id.dialog_must_update_confirm).performClick();
            return shadowManager.getRequestCount() == 2;
        });
        assertEquals(2, shadowManager.getRequestCount());
    }

    @Test
    public void losingTheNetworkShowsTheNoNetworkDialog() throws Exception {
        forgetEarlierNetworkListeners();
        Robolectric.buildActivity(NewBoxLoadingActivity.class).setup();
        clickInDialog("同意");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. The legacy CONNECTIVITY_ACTION
        // broadcast notifies registered receivers, and two seconds of looper time cover delayed
        // handling.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // ShadowAlertDialog tracks framework android.app.AlertDialog instances, which is the type
        // this dialog is expected to be.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("当前无网络，是否打开wifi！", shadowOf(dialog).getMessage().toString());
    }
}
