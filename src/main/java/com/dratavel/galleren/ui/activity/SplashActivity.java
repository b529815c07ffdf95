package com.dratavel.galleren.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.base.BaseApplication;
import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.SplashTokenBean;
import com.dratavel.galleren.ui.MainActivity;

import app.base.ActivityStackApplication;
import app.constant.TimeConstants;
import app.login.presenter.SplashPresenter;
import app.cache.AppUpdater;
import app.galleren.view.login.TokenView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allenliu.versionchecklib.v2.model.ValueModel;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注    释：app启动页
 */
public class SplashActivity extends BaseActivity<TokenView, SplashPresenter> implements TokenView {

    @BindView(R.id.tvCopyRight)
    public AppCompatTextView tvCopyRight;

    @BindView(R.id.iv_splash)
    public AppCompatImageView ivSplash;
    /**
     * Last forced_update flag from the version check: "1" means forced and "0" means optional. The
     * default "2" matches neither branch, so a download event that arrives before any check does
     * nothing.
     */
    public String forcedUpdate = "2";
    /**
     * Request code for PolicyActivity. checkFirstEnter starts it and onActivityResult matches it.
     */
    public int policyRequestCode = 300;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public SplashPresenter createPresenter() {
        // The presenter gets this activity as its TokenView, so its results come back through the
        // show* callbacks below.
        return new SplashPresenter(getBaseContext(),this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 100 goes straight on to navigation, whatever its resultCode.
        if (100 == requestCode) {
            navigateToNext();
        }

        if (policyRequestCode == requestCode) {
            //用户点击同意
            if (resultCode == RESULT_OK) {
                // On first run, consent arrives here. SDK setup and the login check then run the
                // same way initData runs them for returning users.
                BaseApplication.getInstance().initSdks();
                checkLoginState();
            } else {
                //用户点击拒绝
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops pending version-check tasks so they do not outlive this screen.
        AllenVersionChecker.getInstance().cancelAllMission();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the splash cannot be left while the token and update checks are
        // pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ValueModel valueModel) {
        // Only events with getLevel() == 99 are handled. getValue() must then be a non-null
        // Boolean, or the unboxing throws.
        if (99 == valueModel.getLevel()) {
            // false means the update download did not complete.
            boolean isComplete = (Boolean) valueModel.getValue();
            if (!isComplete) {
                //未下载完成
                if (forcedUpdate.equals("1")) {
                    // A forced update that did not finish exits the whole app after 3 seconds, on
                    // the main thread.
                    addDisposable(Flowable.timer(3000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(next -> ActivityStackApplication.exitApp()));
                }
                // An optional update that did not finish lets the user into the app anyway.
                if (forcedUpdate.equals("0")) {
                    //未下载完成,直接进去系统
                    navigateToNext();
                }
            }
        }
    }

    @Override
    public void initData() {
        tvCopyRight.setText(getString(R.string.setting_copyright, DateFormatUtils.format(System.currentTimeMillis(), "yyyy")));
        // Resets update_key to 0 at every launch.
        SPUtils.getInstance().put("update_key", 0);
        ImmersionBar.with(this).statusBarDarkFont(false);
        ImmersionBar.with(this).init();
        setToolbarVisible(false);
        setBackVisible(false);
        // checkFirstEnter returns true once it has scheduled the policy screen, and startup then
        // waits for onActivityResult instead.
        if (!checkFirstEnter()) {
            BaseApplication.getInstance().initSdks();
            checkLoginState();
        }
    }

    public final boolean checkFirstEnter() {
        // firstEnter defaults to true, so a missing value counts as a first run.
        if (SPUtils.getInstance().getBoolean("firstEnter", true)) {
            //初次运行应用，需要同意服务条款
            addDisposable(Flowable.timer(200L, TimeUnit.MILLISECONDS)
                .subscribe(next -> openActivityForResult(this, PolicyActivity.class, null, policyRequestCode)));
            return true;
        }
        return false;
    }

    /**
     * Counts calls to checkLoginState. Calls one to three proceed; from the fourth on, the method
     * returns at once. Example: three null token responses in a row reach retryCount 4, and
     * startup then stops here without navigating.
     */
    public int retryCount = 0;

    //判断当前登录状态
    @SuppressLint("MissingPermission")
    public final void checkLoginState() {
        retryCount++;
        if (retryCount > 3) {
            return;
        }
        // A stored token decides whether a token request is needed at all.
        String token = SPUtils.getInstance().getString("app_token_info");
        if (TextUtils.isEmpty(token)) {
            if (!NetworkUtils.isConnected()) {
                // Offline with no token: the login time is set to -1 so navigateToNext chooses the
                // login screen.
                SPUtils.getInstance().put("user_info_login_time", -1L);
                navigateToNext();
            } else {
                presenter.requestToken(this);
            }
        } else {
            // With a token already stored, the token request is skipped and the version check runs
            // directly.
            requestAppUpdate();
        }
    }

    @SuppressLint("MissingPermission")
    public final void requestAppUpdate() {
        // Offline, the version check is skipped and navigation proceeds.
        if (!NetworkUtils.isConnected()) {
            navigateToNext();
        } else {
            //获取版本信息
            presenter.checkVersion(this);
        }
    }

    public final void navigateToNext() {
        // -1, also the default when the key is absent, means no recorded login and leads to
        // AuthCodeLoginActivity; any other value leads to MainActivity. Both paths wait DELAY_2S
        // and then finish so the splash leaves the back stack.
        if (-1 == SPUtils.getInstance().getLong("user_info_login_time", -1L)) {
            addDisposable(Flowable.timer(TimeConstants.DELAY_2S, TimeUnit.MILLISECONDS).subscribe(next -> {
                openActivity(this, AuthCodeLoginActivity.class);
                finish();
            }));
        } else {
            addDisposable(Flowable.timer(TimeConstants.DELAY_2S, TimeUnit.MILLISECONDS).subscribe(next -> {
                openActivity(this, MainActivity.class);
                finish();
            }));
        }
    }
    @Override
    public void showTokenHint(String hint) {
        // Shows a fixed service-error message. Confirming it closes the dialog and exits the whole
        // app.
        showConfirmDialog(getString(R.string.common_service_error), dialog -> {
            dialog.dismissWithAnimation();
            ActivityStackApplication.exitApp();
        }, false);
    }
    @Override
    public void showTokenSplash(SplashTokenBean bean) {
        // A non-null bean stores the token and pass and goes on to the version check. A null bean
        // re-enters checkLoginState, which retryCount bounds.
        if(bean != null){
            SPUtils.getInstance().put("app_token_info",bean.getDratavel_token());
            SPUtils.getInstance().put("app_pass_info",bean.getDratavel_pass());
            requestAppUpdate();
        }else{
            checkLoginState();
        }
    }

    @Override
    public void showTokenError(String msg) {
        // Only shows the message. Dismissing it does not navigate, so the app stays on the splash.
        showConfirmDialog(msg, SweetAlertDialog::dismissWithAnimation, false);
    }

    @Override
    public void showTokenUpdate(AppUpdateBean info) {
        // islatest 1 means the app is current and navigation proceeds. Any other value consults
        // the forced flag, which is saved first so receiveEvent can read it later.
        int islatest = info.getIslatest();
        forcedUpdate = info.getInfo().getForced_update();
        if (1 == islatest) {
            navigateToNext();
        }else{
            switch (forcedUpdate) {
                case "1"://强制更新
                    showForcedUpdate(info);
                    break;
                case "0"://提醒更新
                    showOptionalUpdate(info);
                    break;
                // Any other flag value shows no dialog and does not navigate.
                default:
                    break;
            }
        }
    }
    //强制更新
    public void showForcedUpdate(AppUpdateBean versionModel) {
        AppUpdater.showForcedUpdate(versionModel, this);
    }
    //提醒更新，取消后继续进入
    public void showOptionalUpdate(AppUpdateBean versionModel) {
        AppUpdater.showUpdateWithCallback(versionModel, this, () -> {
            // On cancel, pending version-check tasks are stopped before entering the app.
            AllenVersionChecker.getInstance().cancelAllMission();
            navigateToNext();
        });
    }
}
