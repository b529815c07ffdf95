/*
 * Main screen host whose initData disables the status-bar handling, hides the soft keyboard and
 * places HomeFragment as the root of the FrameLayout container.
 */
package com.dratavel.galleren.ui;

import android.widget.FrameLayout;

import butterknife.BindView;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.ui.fragment.HomeFragment;

import com.blankj.utilcode.util.KeyboardUtils;
import app.base.BasePresenter;

public class MainActivity extends BaseActivity {
    @BindView(R.id.main_fl_container) public FrameLayout mainFlContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {

        setStatusBarEnabled(false);
        KeyboardUtils.hideSoftInput(this);
        // A new HomeFragment is created and loaded only when none is found, so a recreated
        // activity does not stack a second root fragment into the same container.
        HomeFragment fragment = findFragment(HomeFragment.class);
        if (fragment == null) {
            fragment = HomeFragment.newInstance();
            loadRootFragment(R.id.main_fl_container,fragment);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
