package com.dratavel.galleren.ui.activity;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.dratavel.codepersonal.R;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.dratavel.galleren.base.BaseActivity;

import app.constant.TimeConstants;
import app.login.presenter.PlaceholderPresenter;
import app.galleren.view.login.LoginBaseView;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateFormatUtils;

public class LoginActivity extends BaseActivity<LoginBaseView, PlaceholderPresenter> implements LoginBaseView {

    @BindView(R.id.iv_scan_login)
    public AppCompatImageView ivScanLogin;
    @BindView(R.id.tv_account_pwd)
    public AppCompatTextView tvAccountPwd;
    @BindView(R.id.tvCopyRight)
    public AppCompatTextView tvCopyRight;

    @Override
    public void initData() {
        tvCopyRight.setText(getString(R.string.setting_copyright, DateFormatUtils.format(System.currentTimeMillis(), "yyyy")));
        ImmersionBar.with(this).statusBarDarkFont(false);
        ImmersionBar.with(this).init();
        setTitleVisible(false);
        setToolbarVisible(false);
        // throttleFirst passes the first tap and drops the rest for CLICK_INTERVAL milliseconds,
        // so a quick double tap opens only one screen.
        addDisposable(RxView.clicks(ivScanLogin).throttleFirst(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS).subscribe(v -> {
            openActivity(this, QRCodeActivity.class);
        }));
        addDisposable(RxView.clicks(tvAccountPwd).throttleFirst(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS).subscribe(view -> {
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
