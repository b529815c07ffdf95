/*
 * Checks the settings screen reached from HomeFragment's toolbar gear. openSettings logs in with
 * the given number, builds MainActivity, clicks the gear, runs the looper and finds
 * SettingFragment. click and top then drive buttons and read the top fragment. Tests cover the
 * account texts, logout's preference cleanup and server unbinding, the about and H5 page
 * addresses, AboutUsFragment.wrapText and the update check's toast.
 */
package com.dratavel.galleren.ui.fragment.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.ui.activity.AuthCodeLoginActivity;
import com.dratavel.galleren.ui.fragment.HomeFragment;
import com.dratavel.galleren.ui.fragment.HomeFragmentTest;
import com.dratavel.galleren.ui.fragment.web.WebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.hasText;
import static com.dratavel.galleren.ui.fragment.HomeFragmentTest.logIn;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the manual update check, from the home screen's gear. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    MainActivity main;
    SettingFragment settings;

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        HomeFragmentTest.clicksEnabled();
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * Sets main and settings, so click and top work only after this has run.
     */
    void openSettings(String mobile) {
        logIn(mobile);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findFragment(HomeFragment.class).toolbarRightImg.performClick();
        // Running the looper applies the transaction the gear started, so findFragment can find
        // SettingFragment.
        shadowOf(Looper.getMainLooper()).idle();
        settings = main.findFragment(SettingFragment.class);
    }

    void click(int id) {
        // Each click runs the looper afterwards so the screen it opens is in place before the next
        // check.
        settings.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment top() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void showsAccountAndVerifiedState() {
        openSettings("13800000002");
        assertEquals(settings.getString(R.string.current_account, "13800000002"), settings.tvAccount.getText().toString());
        // This second account is not verified, so the unverified text shows.
        assertEquals(settings.getString(R.string.un_verify), settings.tvVerify.getText().toString());
        assertEquals("V1.5.4_p_release", settings.tvVersion.getText().toString());
    }

    @Test
    public void logoutKeepsOnlyTheKeptKeysAndGoesToSmsLogin() {
        openSettings("13800000001");
        SPUtils sp = SPUtils.getInstance();
        // These keys are put before logout to check that they survive the cleanup.
        sp.put("login_account_cache", "13800000001");
        sp.put("switch_collection_guide", true);
        sp.put("update_key", 1);
        // The token from before logout is kept so the test can check that the server unbinds it
        // and that a new one replaces it.
        String oldToken = sp.getString("app_token_info");
        click(R.id.btn_exit_login);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Logout goes through a confirm dialog; only its confirm button proceeds.
        confirm.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout finishes after a server call, so the wait polls the started intents until one
        // targets AuthCodeLoginActivity. Each poll consumes the intent it reads.
        waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && AuthCodeLoginActivity.class.getName().equals(next.getComponent().getClassName());
        }, 6000);
        assertEquals(null, ApiServer.get().store().device(oldToken).userId);
        // Exactly these six keys remain; anything else stored before logout is removed.
        assertEquals(new HashSet<>(Arrays.asList("login_account_cache", "user_account", "switch_collection_guide",
                "update_key", "app_token_info", "app_pass_info")), sp.getAll().keySet());
        assertNotEquals(oldToken, sp.getString("app_token_info"));
    }

    @Test
    public void aboutUsThenPrivacyPolicy() {
        openSettings("13800000001");
        click(R.id.btn_about);
        // The about button pushes AboutUsFragment on top, and its policy link then pushes a page
        // whose arguments carry the address.
        AboutUsFragment about = (AboutUsFragment) top();
        about.tvPolicy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://apph5.example/index/index/privacy", top().getArguments().getString("web_url_key"));
    }

    @Test
    public void aboutUsTextOfAViewNotYetLaidOut() {
        // The view is never laid out, so its width is zero. wrapText then breaks after every
        // character, for example turning "关于" into "关\n于".
        TextView desc = new TextView(RuntimeEnvironment.getApplication());
        desc.setText("关于");
        assertEquals("关\n于", new AboutUsFragment().wrapText(desc));
    }

    @Test
    public void helpFeedbackProfileAndIdentityCodeAreH5Pages() {
        openSettings("13800000001");
        int[] buttons = {R.id.btn_user_help, R.id.btn_feedback, R.id.btn_edit_user, R.id.btn_id_code};
        String[] pages = {"message/help", "message/feedback", "user_info/edit", "Identity/index"};
        // Each pass clicks one button, checks the pushed WebFragment's address, then goes back and
        // runs the looper. click reads the settings view, so settings must be on top again before
        // the next pass.
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals("https://apph5.example/index/" + pages[i], ((WebFragment) top()).getArguments().getString("web_url_key"));
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void manualUpdateCheckSaysLatest() {
        openSettings("13800000001");
        // Write permission is granted before the update check starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.btn_update);
        String latest = settings.getString(R.string.no_update);
        // The toast's view must contain the no_update string.
        waitFor(() -> ShadowToast.getLatestToast() != null && hasText(ShadowToast.getLatestToast().getView(), latest), 4000);
        // The last request the server recorded is the update check, answered with code 0.
        assertEquals(Integer.valueOf(0), ApiServer.get().records().get(ApiServer.get().records().size() - 1).code);
    }
}
