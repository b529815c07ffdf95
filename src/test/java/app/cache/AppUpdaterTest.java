/*
 * Checks the splash screen's update flow against a local ApiServer that lists version 2.0.0. Each
 * test starts from cleared preferences with firstEnter false, publishes the version with
 * forced_update "0" or "1", launches SplashActivity and waits for the update dialog whose title
 * ends with v2.0.0. It then presses confirm or cancel and checks the outcome: an install intent
 * for the downloaded APK, a move on to AuthCodeLoginActivity, or the splash finishing.
 */
package app.cache;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.ui.activity.AuthCodeLoginActivity;
import com.dratavel.galleren.ui.activity.SplashActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The splash finds a newer version on the server; optional or forced, installed or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    SplashActivity splash;

    @Before
    public void start() throws Exception {
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("firstEnter", false);
        ApiServer.start();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    /** Publishes version 2.0.0 on the server, starts the app and waits for its update dialog. */
    Dialog offer(String forced) {
        JsonObject version = new JsonObject();
        version.addProperty("os", "1");
        version.addProperty("ver", "2.0.0");
        version.addProperty("forced_update", forced);
        version.addProperty("desc", "新版本");
        version.addProperty("file", "https://api.shop.example/files/galleren-2.0.0.apk");
        ApiServer.get().store().versions.add(version);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The version check and its dialog arrive after setup, so the test polls for up to 8000 ms
        // until a dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.tv_title)).getText().toString().endsWith("v2.0.0"));
        return dialog;
    }

    @Test
    public void optionalUpdateDownloadsAndInstalls() throws Exception {
        offer("0").findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        Intent[] install = new Intent[1];
        // The assignment inside the condition keeps the started activity that was seen, since
        // getNextStartedActivity removes it from the queue.
        waitFor(() -> (install[0] = shadowOf(splash).getNextStartedActivity()) != null, 8000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is looked for in AllenVersionPath under the external cache directory, or under
        // the internal one when there is none, and its downloaded content must contain 2.0.0.
        File apk = new File(splash.getExternalCacheDir() != null ? splash.getExternalCacheDir() : splash.getCacheDir(), "AllenVersionPath");
        assertTrue(new String(Files.readAllBytes(apk.listFiles()[0].toPath())).contains("2.0.0"));
    }

    @Test
    public void cancelledOptionalUpdateGoesOnToLogin() {
        offer("0").findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
        waitFor(() -> {
            // Started activities are taken one at a time until one targets AuthCodeLoginActivity,
            // so activities started before it do not fail the check.
            Intent next = shadowOf(splash).getNextStartedActivity();
            return next != null && AuthCodeLoginActivity.class.getName().equals(next.getComponent().getClassName());
        }, 4000);
    }

    @Test
    public void cancelledForcedUpdateExits() {
        // With forced_update "1", cancelling must end the splash instead of moving on; the test
        // passes once the activity is finishing.
        offer("1").findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
        waitFor(splash::isFinishing, 4000);
    }
}
