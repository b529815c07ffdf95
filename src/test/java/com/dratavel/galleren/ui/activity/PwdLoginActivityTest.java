/*
 * Tests the password login screen against the local API server, with a device token put in place
 * by deviceToken from the auth-code tests. Each test fills the account and password fields or
 * clicks a link on one freshly built screen. It then waits for the next screen or a shown message,
 * using helpers shared with the other activity tests.
 */
package com.dratavel.galleren.ui.activity;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.galleren.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.AuthCodeLoginActivityTest.deviceToken;
import static com.dratavel.galleren.ui.activity.AuthCodeLoginActivityTest.shows;
import static com.dratavel.galleren.ui.activity.AuthCodeLoginActivityTest.waitForScreen;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Password login and its register / reset links. */
@RunWith(RobolectricTestRunner.class)
public class PwdLoginActivityTest {
    PwdLoginActivity login;

    @Before
    public void start() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        // The device token is in place before the screen exists, as it would be after the splash.
        deviceToken();
        login = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    @Test
    public void passwordLoginOpensHome() {
        login.edLoginAccount.setText("gallery01");
        login.edLoginPwd.setText("gallery01pw");
        login.btnLogin.performClick();
        waitForScreen(login, MainActivity.class, 6000);
        // The server's user id for this account and the account name both land in the preferences.
        assertEquals(1001, SPUtils.getInstance().getInt("user_info_id_key"));
        assertEquals("gallery01", SPUtils.getInstance().getString("user_account"));
        // Only the password's MD5 went out.
        assertEquals(true, ApiServer.get().records().stream().anyMatch(r -> r.body.contains("1d97cad6cf4792245e0200e26377215d")));
    }

    @Test
    public void wrongPasswordIsRefused() {
        login.edLoginAccount.setText("gallery01");
        login.edLoginPwd.setText("wrong");
        login.btnLogin.performClick();
        // The refusal text must appear in a TextView somewhere in the login window; waitFor keeps
        // the looper and real time moving while the request is answered.
        waitFor(() -> shows(login, "账号或密码错误"), 6000);
    }

    @Test
    public void registerAndResetOpenTheirPages() {
        login.btnRegister.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click only after this
        // Each link opens WebActivity with its own page address, register here and reset below,
        // both on the h5.shop.example host.
        assertEquals("https://h5.shop.example/index/user/register", waitForScreen(login, WebActivity.class, 1000).getStringExtra("web_url_key"));
        login.tvForgetPwd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://h5.shop.example/index/user/resetPwd", waitForScreen(login, WebActivity.class, 1000).getStringExtra("web_url_key"));
    }
}
