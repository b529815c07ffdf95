/*
 * Pushes EditRightFragment onto MainActivity after login and checks that its title shows and that
 * the toolbar's right icon puts SettingFragment on top of the fragment stack.
 */
package com.dratavel.galleren.ui.fragment.collection;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.ui.fragment.setting.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.hasText;
import static com.dratavel.galleren.ui.fragment.HomeFragmentTest.logIn;
import static com.dratavel.galleren.ui.fragment.home.CollectionFragmentTest.pass;
import static org.junit.Assert.assertTrue;

/** The copyright editing screen, a toolbar whose settings link opens the settings. */
@RunWith(RobolectricTestRunner.class)
public class EditRightFragmentTest {
    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void settingsLinkOpensSettings() {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built directly, without arguments; MainActivity.start pushes it.
        EditRightFragment fragment = new EditRightFragment();
        main.start(fragment);
        pass(300);
        assertTrue(hasText(fragment.requireView(), main.getString(R.string.edit_copyright_information)));
        // The right toolbar icon is the settings link.
        fragment.requireView().findViewById(R.id.toolbar_right_img).performClick();
        pass(300);
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The last fragment in the list is taken as the one on top.
        assertTrue(fragments.get(fragments.size() - 1) instanceof SettingFragment);
    }
}
