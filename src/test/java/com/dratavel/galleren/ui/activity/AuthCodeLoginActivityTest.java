/*
 * Drives AuthCodeLoginActivity against ApiServer. Before each test, preferences are cleared, the
 * server starts, a freshly issued device token and pass are stored, and then the activity is
 * built. Tests type into the screen's fields, click its buttons, and poll the server's store (SMS
 * codes, devices), the preferences or the visible text for the outcome. waitFor and hasText come
 * from SplashActivityTest.
 */
package com.dratavel.galleren.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.galleren.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.Store;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.hasText;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS login, with its countdown, agreement box and error messages. */
@RunWith(RobolectricTestRunner.class)
public class AuthCodeLoginActivityTest {
    /**
     * Every code request uses this number, and the server's smsCodes map is keyed by it.
     */
    static final String PHONE = "13800000001";
    AuthCodeLoginActivity login;

    @Before
    public void start() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        deviceToken();
        login = Robolectric.buildActivity(AuthCodeLoginActivity.class).setup().get();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    /** The device token the splash screen would have stored. */
    static void deviceToken() {
        // issueDevice registers a device in the server's store and returns its token and pass, and
        // both are written to preferences.
        Store.Device device = ApiServer.get().store().issueDevice(new JsonObject());
        SPUtils.getInstance().put("app_token_info", device.token);
        SPUtils.getInstance().put("app_pass_info", device.pass);
    }

    /** Waits until the activity starts the given screen, and returns its intent. */
    static Intent waitForScreen(Activity activity, Class<?> screen, long millis) {
        Intent[] seen = new Intent[1];
        // Each poll takes one started intent. Intents for other screens are skipped and lost,
        // because getNextStartedActivity removes each one it returns.
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) seen[0] = next;
            return seen[0] != null;
        }, millis);
        return seen[0];
    }

    static boolean shows(Activity activity, String text) {
        // Searches from the window's decor view, so text anywhere in the activity's content
        // counts.
        return hasText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Enters PHONE, taps send, and waits up to 4 seconds until the server has stored a code for
     * that number.
     */
    void sendCode() {
        login.edPhone.setText(PHONE);
        login.btnSmsSend.performClick();
        waitFor(() -> ApiServer.get().store().smsCodes.containsKey(PHONE), 4000);
    }

    @Test
    public void codeLoginOpensHomeAndStoresTheUser() {
        sendCode();
        // The code is read from the server's store, so the login uses the value that was actually
        // issued.
        login.edCode.setText(ApiServer.get().store().smsCodes.get(PHONE).code);
        login.cxAgree.setChecked(true);
        login.btnLogin.performClick();
        waitForScreen(login, MainActivity.class, 6000);
        // The user id, company name, account and the login-account cache must be in preferences.
        // The server must also bind user 1001 to this device's token.
        assertEquals(1001, SPUtils.getInstance().getInt("user_info_id_key"));
        assertEquals("示例画廊", SPUtils.getInstance().getString("user_info_com_name"));
        assertEquals(PHONE, SPUtils.getInstance().getString("user_account"));
        assertTrue(SPUtils.getInstance().getString("login_account_cache").contains(PHONE));
        assertEquals(Integer.valueOf(1001), ApiServer.get().store().device(SPUtils.getInstance().getString("app_token_info")).userId);
    }

    @Test
    public void sendingACodeCountsDownFromSixtySeconds() {
        sendCode();
        // Waiting for 59s and then 57s shows the countdown starts at sixty and keeps ticking; each
        // wait allows up to 3 seconds.
        waitFor(() -> "59s".equals(login.btnSmsSend.getText().toString()), 3000);
        waitFor(() -> "57s".equals(login.btnSmsSend.getText().toString()), 3000);
    }

    @Test
    public void loginNeedsTheAgreement() {
        login.edPhone.setText(PHONE);
        login.edCode.setText("123456");
        // With phone and code filled in, the button still stays disabled until the agreement box
        // is checked, and it is disabled again when the box is unchecked.
        assertFalse(login.btnLogin.isEnabled());
        login.cxAgree.setChecked(true);
        assertTrue(login.btnLogin.isEnabled());
        login.cxAgree.setChecked(false);
        assertFalse(login.btnLogin.isEnabled());
    }

    @Test
    public void wrongCodeIsRefused() {
        sendCode();
        // Picks a code sure to differ from the one issued: 111111 if that one is 000000, otherwise
        // 000000.
        login.edCode.setText("000000".equals(ApiServer.get().store().smsCodes.get(PHONE).code) ? "111111" : "000000");
        login.cxAgree.setChecked(true);
        login.btnLogin.performClick();
        waitFor(() -> shows(login, "验证码错误"), 4000);
        // -1 is the default passed to getLong, so this proves no login time was stored.
        assertEquals(-1L, SPUtils.getInstance().getLong("user_info_login_time", -1L));
    }

    @Test
    public void withoutADeviceTokenOneIsFetchedAndKeptForTheCode() {
        SPUtils.getInstance().clear(); // as the splash leaves it when it started offline
        sendCode(); // the server sends no code without the device's token
        // sendCode returns only once a code is stored, so by then the activity must have saved a
        // token the server knows.
        assertTrue(ApiServer.get().store().device(SPUtils.getInstance().getString("app_token_info")) != null);
    }

    @Test
    public void emptyPhoneAsksForIt() {
        login.btnSmsSend.performClick();
        waitFor(() -> shows(login, "请输入手机号"), 2000);
        // An empty phone field means no request reaches the server at all.
        assertTrue(ApiServer.get().records().isEmpty());
    }
}
