/*
 * Robolectric tests of HomeFragment inside MainActivity after login. Each test clears prefs, turns
 * ButterKnife clicks back on, starts ApiServer, then uses openHome to write the login prefs and
 * build the activity. Tile clicks are checked by the activity they start, or by topPage, the URL
 * or class of the fragment last in the fragment list. logIn, clicksEnabled and idle are static so
 * other test classes can reuse them.
 */
package com.dratavel.galleren.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.ui.activity.NfcJudgeActivity;
import com.dratavel.galleren.ui.activity.QrGalleRenActivity;
import com.dratavel.galleren.ui.activity.WebActivity;
import com.dratavel.galleren.ui.fragment.web.WebFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.hasText;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Set by openHome; each test builds its own.
     */
    MainActivity main;
    HomeFragment home;

    @Before
    public void startServer() throws Exception {
        // Clears prefs so no login or first-run flag survives from an earlier test.
        SPUtils.getInstance().clear();
        clicksEnabled();
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** The state SMS login leaves: the device's token and pass, its account logged in on the server, the user_info prefs. */
    public static void logIn(String mobile) {
        // Needs a running server, so callers start ApiServer first.
        Store store = ApiServer.get().store();
        // A device issued from an empty JSON object supplies the token and pass written to prefs
        // below.
        Store.Device device = store.issueDevice(new JsonObject());
        JsonObject account = store.accountByMobile(mobile);
        // Binding the device to the account id is what makes the server treat this token as logged
        // in.
        device.userId = account.get("id").getAsInt();
        SPUtils sp = SPUtils.getInstance();
        // firstEnter false skips the first-launch path, so MainActivity opens straight on the home
        // screen.
        sp.put("firstEnter", false);
        sp.put("app_token_info", device.token);
        sp.put("app_pass_info", device.pass);
        sp.put("user_info_id_key", device.userId);
        sp.put("user_info_login_name", account.get("logname").getAsString());
        sp.put("user_info_login_time", System.currentTimeMillis());
        sp.put("user_is_verify_key", account.get("is_verified").getAsString());
        sp.put("user_account", mobile);
    }

    void openHome(String mobile) {
        logIn(mobile);
        // setup() runs the whole start lifecycle, so findFragment can return the home fragment at
        // once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.findFragment(HomeFragment.class);
    }

    /** The URL of the fragment on top of the main screen's stack. */
    String topPage() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the visible one; web pages are told
        // apart by their web_url_key argument, any other fragment by its class name.
        Fragment top = fragments.get(fragments.size() - 1);
        return top instanceof WebFragment ? top.getArguments().getString("web_url_key") : top.getClass().getSimpleName();
    }

    @Test
    public void homeShowsTilesAndFirstRunGuide() {
        openHome("13800000001");
        // The first-run guide text comes up after the home shows, so the test polls the whole
        // window for up to 2000 ms.
        waitFor(() -> hasText(main.getWindow().getDecorView(), main.getString(com.dratavel.codepersonal.R.string.guide_home_scan)), 2000);
        assertTrue(home.tvCopyRight.getText().toString().contains(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))));
        assertEquals(View.VISIBLE, home.ivPurchase.getVisibility());
    }

    @Test
    public void worksListOpensInWebActivity() {
        openHome("13800000001");
        home.ivCode.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://h5.portal.example/index/works/workslist", next.getStringExtra("web_url_key"));
    }

    @Test
    public void unverifiedUserGoesToFaceVerification() {
        // 13800000002 is the unverified account, so purchase opens face verification instead of
        // the purchase page.
        openHome("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.ivPurchase.performClick();
        idle();
        assertEquals("http://h5.portal.example/index/face", topPage());
        home.ivCode.performClick();
        idle();
        // For this user the works tile starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unreadMessageShowsRedDotAndMessagesOpen() {
        openHome("13800000001");
        // The red dot shows only once the unread count has come back from the server.
        waitFor(() -> home.redPoint.getVisibility() == View.VISIBLE, 4000);
        home.ivMessage.performClick();
        idle();
        assertEquals("http://h5.portal.example/index/message", topPage());
    }

    @Test
    public void collectionOpens() {
        openHome("13800000001");
        home.ivCollect.performClick();
        idle();
        assertEquals("http://h5.portal.example/index/works/myCollection", topPage());
    }

    @Test
    public void purchaseOpensForVerifiedUser() {
        openHome("13800000001");
        home.ivPurchase.performClick();
        idle();
        assertEquals("http://h5.portal.example/index/code", topPage());
    }

    @Test
    public void scanAsksForCameraThenOpensScanner() {
        openHome("13800000001");
        home.ivScan.performClick();
        idle();
        // Robolectric records a runtime permission request as an activity started for result,
        // whose intent lists the asked permissions in this extra.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Manifest.permission.CAMERA, asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.ivScan.performClick();
        // With the permission granted, the same tile opens the scanner directly.
        assertEquals(QrGalleRenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationFixGoesToBumpAndCache() {
        // Set before the home opens and cleared in finally, so the property does not reach later
        // tests in the same JVM.
        System.setProperty("amap.location", "23.1291,113.2644,广州市天河区体育西路");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // NFC is turned on so the bump tile leads to NfcJudgeActivity.
        com.dratavel.galleren.ui.activity.NfcJudgeActivityTest.nfcOn();
        try {
            openHome("13800000001");
            waitFor(() -> "广州市天河区体育西路".equals(home.jzLocation.getAddress()), 4000);
            home.ivBump.performClick();
            idle();
            Intent bump = shadowOf(main).getNextStartedActivity();
            assertEquals(NfcJudgeActivity.class.getName(), bump.getComponent().getClassName());
            // Pausing the home writes the last address to the location_cache pref.
            home.onPause();
            assertTrue(SPUtils.getInstance().getString("location_cache").contains("广州市天河区体育西路"));
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void offlineBannerThenUpdateCheckOnReconnect() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back for the reconnect step.
        android.net.NetworkInfo wifi = cm.getActiveNetworkInfo();
        openHome("13800000001");
        // Waits until the layout has a width, which it gets once measured, before the offline
        // banner is shown.
        waitFor(() -> home.backBtnLayout.getWidth() > 0, 2000);
        // NetworkUtils' receiver (one per process, kept across tests) calls the home's listener.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Called directly, as the comment above says the receiver would.
        home.onDisconnected();
        waitFor(() -> home.withoutNetPopView.isShowing(), 2000);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        home.onConnected(NetworkUtils.NetworkType.NETWORK_WIFI);
        // Reconnecting must send a version check, seen in the server's request records.
        waitFor(() -> ApiServer.get().records().stream().anyMatch(r -> r.path.endsWith("app/start/checkVersion")), 4000);
        waitFor(() -> !home.withoutNetPopView.isShowing(), 1000);
        // The version check leaves 1 in update_key.
        assertEquals(1, SPUtils.getInstance().getInt("update_key"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        openHome("13800000001");
        home.onBackPressedSupport();
        assertFalse(main.isFinishing());
        // Moving the last press 2100 ms back puts it outside the two-second window, so the next
        // press counts as a first press again and the one right after it exits.
        home.lastBackPressTime = System.currentTimeMillis() - 2100;
        home.onBackPressedSupport();
        assertFalse(main.isFinishing());
        home.onBackPressedSupport();
        assertTrue(main.isFinishing());
    }

    /**
     * ButterKnife takes one click per looper turn (a static flag its handler sets again); a test
     * that ended right after a click leaves the flag down, as the looper is cleared between tests.
     */
    public static void clicksEnabled() throws ReflectiveOperationException {
        // ButterKnife keeps the flag in a private static field of DebouncingOnClickListener, so it
        // is reached by reflection.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Static field, so the target object is null.
        enabled.setBoolean(null, true);
    }

    public static void idle() {
        // Runs every task queued on the main looper now, so fragment transactions and posted
        // clicks finish before asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
