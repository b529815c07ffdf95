/*
 * Runs the splash on a cleared preference store with the local API server up, waits for the
 * start-for-result it makes, and then plays the policy screen by hand. Robolectric does not launch
 * the activity the splash asks for, so answer builds PolicyActivity from the recorded intent,
 * clicks one button, and feeds its result code and intent back to the splash with receiveResult.
 * Each test then checks what the splash did with that answer.
 */
package com.dratavel.galleren.ui.activity;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy policy on first launch, agreed or refused. */
@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {
    SplashActivity splash;
    /**
     * The start-for-result the splash made; its intent both builds the policy screen and keys the
     * result handed back.
     */
    ShadowActivity.IntentForResult asked;

    @Before
    public void firstLaunch() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Before returns only once the splash has asked, so every test starts with asked set.
        waitFor(() -> (asked = shadowOf(splash).getNextStartedActivityForResult()) != null, 3000);
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    /** Opens the policy the splash asked for, clicks agree or cancel, and hands the result back. */
    void answer(boolean agree) {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, asked.intent).setup().get();
        (agree ? policy.btnNext : policy.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click only after this
        assertTrue(policy.isFinishing());
        shadowOf(splash).receiveResult(asked.intent, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
    }

    @Test
    public void agreeIsRememberedAndTheSplashGoesOn() {
        answer(true);
        // Agreeing stores false for the first-run flag; the default true is what a fresh install
        // reads.
        assertFalse(SPUtils.getInstance().getBoolean("firstEnter", true));
        // Going on shows up as a device token stored by the splash.
        waitFor(() -> !SPUtils.getInstance().getString("app_token_info").isEmpty(), 6000);
    }

    @Test
    public void cancelClosesTheApp() {
        answer(false);
        assertTrue(splash.isFinishing());
        assertTrue(SPUtils.getInstance().getBoolean("firstEnter", true));
        // After a refusal not a single request reached the server.
        assertEquals(0, ApiServer.get().records().size());
    }
}
