/*
 * Tests the splash screen's launch path against the local API server, one fresh install per test,
 * and holds helpers that the other activity tests import. Each test sets the first-run flag and
 * any stored token or pass, builds the splash, and polls for a started activity, a dialog text or
 * server records. waitForStart, dialogShows and hasText are the checks it polls. waitFor is the
 * shared clock: it alternates main looper time with real sleeps, so network threads and Rx timers
 * both move on.
 */
package com.dratavel.galleren.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen: copyright, first-run policy, token, version check, next screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startServer() throws Exception {
        // utilcode keeps its preferences across tests in one sandbox: start each from a fresh install.
        SPUtils.getInstance().clear();
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void firstRunShowsCopyrightThenPolicy() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The year comes from the same calendar at run time, so the test holds in any year.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(splash.tvCopyRight.getText().toString().contains(year));
        waitForStart(splash, PolicyActivity.class, 2000);
    }

    @Test
    public void tokenThenVersionThenLogin() {
        // With the first-run flag already false, the policy step is skipped and the splash goes on
        // to token and version.
        SPUtils.getInstance().put("firstEnter", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForStart(splash, AuthCodeLoginActivity.class, 8000);
        String token = SPUtils.getInstance().getString("app_token_info");
        assertFalse(token.isEmpty());
        ApiServer.Record check = ApiServer.get().records().stream()
                .filter(r -> r.path.endsWith("app/start/checkVersion")).findFirst().get();
        // The version check carries the stored token and a sign the server accepts.
        assertEquals(token, check.appHeaders.get("dratavel-token"));
        assertTrue(check.signOk);
    }

    @Test
    public void wrongPassIsRefusedAndShown() {
        SPUtils.getInstance().put("firstEnter", false);
        // A token and pass the server never issued; the first request must come back with code
        // 10002 and the refusal dialog must show.
        SPUtils.getInstance().put("app_token_info", "not-issued");
        SPUtils.getInstance().put("app_pass_info", "wrong");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String refused = splash.getString(com.dratavel.codepersonal.R.string.rx_token_error);
        waitFor(() -> dialogShows(refused), 8000);
        // get(0) is the first request the splash made.
        assertEquals(Integer.valueOf(10002), ApiServer.get().records().get(0).code);
    }

    @Test
    public void serverDownShowsServiceError() {
        // Stopped before the splash is built, so its very first request finds no server.
        ApiServer.stop();
        SPUtils.getInstance().put("firstEnter", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String error = splash.getString(com.dratavel.codepersonal.R.string.common_service_error);
        waitFor(() -> dialogShows(error), 8000);
    }

    @Test
    public void offlineGoesToLoginWithoutRequests() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network leaves the app offline; login must still open with no request
        // recorded.
        shadowOf(cm).setActiveNetworkInfo(null);
        SPUtils.getInstance().put("firstEnter", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForStart(splash, AuthCodeLoginActivity.class, 4000);
        assertTrue(ApiServer.get().records().isEmpty());
    }

    /** Waits until the activity asks for the given screen (timers of earlier tests may start others). */
    static void waitForStart(SplashActivity splash, Class<?> screen, long millis) {
        waitFor(() -> {
            // Each call takes one start off the queue, so earlier starts are dropped one by one
            // until the wanted screen comes up or time runs out.
            ShadowActivity.IntentForResult next = shadowOf(splash).getNextStartedActivityForResult();
            return next != null && screen.getName().equals(next.intent.getComponent().getClassName());
        }, millis);
    }

    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is searched, and only while it is showing.
        return dialog != null && dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text);
    }

    public static boolean hasText(View v, String text) {
        // Depth-first: a TextView whose whole text equals the target returns true, and a ViewGroup
        // recurses into each child until one matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Lets real time (network, Rx timers) and looper time pass until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // Checked before any waiting, so the condition is tried at least once even with zero
            // millis, and a timeout fails the test as an assertion.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass gives 20 ms of looper time and then 20 ms of real sleep, so posted
            // main-thread work runs and background threads get time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception, so waitFor needs no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
