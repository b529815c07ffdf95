package com.dratavel.galleren.ui.activity;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;

import app.constant.TimeConstants;
import app.login.presenter.PlaceholderPresenter;
import app.main.client.util.statusbar.StatusBarHelper;
import app.galleren.view.login.LoginBaseView;

import java.util.concurrent.TimeUnit;

/**
 * Entry screen: one button opens QR scan login, the other opens auth-code login.
 */
public class LoginActivity extends BaseActivity<LoginBaseView, PlaceholderPresenter> implements LoginBaseView {

    @BindView(R.id.iv_scan_login)
    public AppCompatImageView ivScanLogin;
    @BindView(R.id.tv_account_pwd)
    public AppCompatTextView tvAccountPwd;
    @BindView(R.id.tvCopyRight)
    public AppCompatTextView tvCopyRight;

    @Override
    public void initData() {
        tvCopyRight.setText(getString(R.string.setting_copyright, o.a.a.a.h.a_2.a(System.currentTimeMillis(), "yyyy")));
        StatusBarHelper.setLightStatusBar(this, false);
        StatusBarHelper.applyImmersion(this);
        setTitleVisible(false);
        setToolbarVisible(false);
        // The click subscriptions go through addDisposable so they are tied to this activity.
        addDisposable(h.s.a.c.a_2.a(ivScanLogin).c(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS).b(v -> {
            openActivity(this, QRCodeActivity.class);
        }));
        addDisposable(h.s.a.c.a_2.a(tvAccountPwd).c(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS).b(view -> {
            openActivity(this, AuthCodeLoginActivity.class);
        }));
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(getBaseContext(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

}
