/*
 * Runs the password login screen: it prefills the account from preferences, offers up to five
 * recent accounts, enables the login button only while both fields hold text, and on a throttled
 * click drives a chain through the presenter. The chain fetches and stores a token when none is
 * saved, checks for an update unless the stored update_key is 1, handles a forced or optional
 * update, then sends the account with an MD5 of the password. Presenter answers arrive through the
 * SplashView callbacks, which either continue the chain, restore the button and fields on failure,
 * or save the profile and open MainActivity.
 */
package com.dratavel.galleren.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.refactor.library.SmoothCheckBox;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.google.android.material.textfield.TextInputEditText;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.JZLocationBen;
import com.dratavel.galleren.bean.SplashTokenBean;
import com.dratavel.galleren.bean.UserBean;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.widgt.LoadingButton;

import app.base.ActivityStackApplication;
import app.constant.TimeConstants;
import app.net.GsonUtils;
import app.login.presenter.PasswordLoginPresenter;
import app.common.core.listener.SubjectTextWatcher;
import app.cache.AppUpdater;
import app.cache.ToastUtils;
import app.module.core.util.location.LocationHelper;
import app.galleren.view.login.SplashView;

import androidx.core.content.ContextCompat;

import com.allenliu.versionchecklib.v2.model.ValueModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PwdLoginActivity extends BaseActivity<SplashView, PasswordLoginPresenter> implements SplashView, SmoothCheckBox.OnCheckedChangeListener {
    @BindView(R.id.tv_forgetPwd)
    public AppCompatTextView tvForgetPwd;
    @BindView(R.id.btn_register)
    public AppCompatTextView btnRegister;
    @BindView(R.id.btn_login)
    public LoadingButton btnLogin;
    @BindView(R.id.ed_login_account)
    public AppCompatAutoCompleteTextView edLoginAccount;
    @BindView(R.id.ed_login_pwd)
    public TextInputEditText edLoginPwd;
    @BindView(R.id.tv_checkbox)
    public AppCompatTextView tvCheckbox;
    @BindView(R.id.pwd_checkbox)
    public SmoothCheckBox pwdCheckbox;
    @BindView(R.id.tvCopyRight)
    public AppCompatTextView tvCopyRight;
    /**
     * Both are captured from the trimmed field texts on each login click; later steps of the
     * chain, ending in loginWithPassword and saveAccountCache, read them from here.
     */
    public String password;
    public String account;
    public boolean checkboxChecked;
    /**
     * Holds the forced_update value of the last update info; it starts non-null so the equals
     * checks in receiveEvent neither throw nor match before showSplashUpdate sets it.
     */
    public String forcedUpdateFlag = "";
    public List<String> accoutHistory = loadAccountCache();


    public long lastExitClickTime = 0;

    /**
     * 获取相对登录过的账号
     */
    public final List<String> loadAccountCache() {
        // Reads the JSON list stored under login_account_cache, oldest account first; when that
        // yields null, an empty mutable list is returned so callers can add to it.
        List<String> result = GsonUtils.fromJson(SPUtils.getInstance().getString("login_account_cache"), new TypeToken<List<String>>() {
        }.getType());
        if (result == null) {
            result = CollectionUtils.newArrayList(new String[0]);
        }
        return result;
    }

    /**
     * 获取缓存并写入新的值
     */
    public final void saveAccountCache() {
        // Reloads from preferences so the list is the stored oldest-first order, not the reversed
        // and trimmed copy built for the dropdown.
        accoutHistory = loadAccountCache();
        if (!accoutHistory.contains(account)) {
            accoutHistory.add(account);
        } else {
            //已存在的账号移到末尾
            int i = accoutHistory.indexOf(account);
            // Appending before removing keeps index i valid; for [a, b, c] and account b, i is 1,
            // the add gives [a, b, c, b], and removing index 1 leaves [a, c, b].
            accoutHistory.add(accoutHistory.size(), account);
            accoutHistory.remove(i);
        }
        String json = GsonUtils.toJson(accoutHistory);
        // The list is not trimmed here; initAccountDropdown cuts it to five on the next start.
        SPUtils.getInstance().put("login_account_cache", json);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_login;
    }

    @OnClick({R.id.tv_forgetPwd, R.id.btn_register, R.id.tv_checkbox})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forgetPwd:
                WebActivity.startWithUrl(this, "https://h5.shop.example/index/user/resetPwd");
                break;
            case R.id.btn_register:
                WebActivity.startWithUrl(this, "https://h5.shop.example/index/user/register");
                break;
            case R.id.tv_checkbox:
                // Either the mirrored flag or the widget's own state counts as checked, so the
                // label toggles the box the opposite way.
                if (checkboxChecked || pwdCheckbox.isChecked()) {
                    pwdCheckbox.setChecked(false, true);
                } else {
                    pwdCheckbox.setChecked(true, true);
                }
                break;
        }
    }

    @Override
    public void initData() {
        tvCopyRight.setText(getString(R.string.setting_copyright, DateFormatUtils.format(System.currentTimeMillis(), "yyyy")));
        new JZLocationBen();
        LocationHelper.requestLocation(this, false);
        LocationHelper.startLocation(this);
        setToolbarVisible(false);
        // Binding runs before initAccountDropdown, so the text watchers are already attached when
        // the saved account is filled in.
        bindLoginButton();
        initAccountDropdown();
    }

    public final void initAccountDropdown() {
        accoutHistory = loadAccountCache();
        if (CollectionUtils.isNotEmpty(accoutHistory)) {
            //只保留最近的 5 个账号
            if (accoutHistory.size() > 5) {
                // Keeps the five most recent entries from the end of the oldest-first list: with
                // seven entries, subList(2, 7) holds the last five, and that trimmed list is
                // written back.
                accoutHistory = accoutHistory.subList(accoutHistory.size() - 5, accoutHistory.size());
                String json = GsonUtils.toJson(accoutHistory);
                SPUtils.getInstance().put("login_account_cache", json);
            }
            // Reversal comes after the write-back, so preferences keep oldest-first order while
            // the dropdown shows the newest account at the top.
            Collections.reverse(accoutHistory);
            ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_dropdown_item_1line, accoutHistory);
            edLoginAccount.setAdapter(mAdapter);
        }
        // user_account is written by showSplashUser after a successful login, so the field starts
        // with the last account that logged in.
        String accounts = SPUtils.getInstance().getString("user_account");
        if (!TextUtils.isEmpty(accounts)) {
            edLoginAccount.setText(accounts);
        }
    }

    @Override
    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
        checkboxChecked = isChecked;
    }

    @Override
    public void handleBackPressed() {
        // Two presses within TimeConstants.EXIT_INTERVAL exit the app; a slower press just
        // restarts the window and shows the hint again.
        if (System.currentTimeMillis() - lastExitClickTime < TimeConstants.EXIT_INTERVAL) {
            ActivityStackApplication.exitApp();
        } else {
            lastExitClickTime = System.currentTimeMillis();
            ToastUtils.INSTANCE.showErrorRes(R.string.press_again_exit);
        }
    }

    @SuppressLint({"MissingPermission"})
    public final void bindLoginButton() {
        pwdCheckbox.setOnCheckedChangeListener(this);
        // throttleFirst passes the first click and drops any others within CLICK_THROTTLE
        // milliseconds, so a double tap starts only one login.
        addDisposable(RxView.clicks(btnLogin)
                .throttleFirst(TimeConstants.CLICK_THROTTLE, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> {
                    btnLogin.startLoading();
                    setInputEnabled(false);

                    account = String.valueOf(edLoginAccount.getText()).trim();
                    password = String.valueOf(edLoginPwd.getText()).trim();
                    KeyboardUtils.hideSoftInput(this);
                    // Without a connection the attempt ends here and the button and fields are
                    // restored, so no presenter call is made.
                    if (!NetworkUtils.isConnected()) {
                        SnackbarUtils snackbar = SnackbarUtils.with(edLoginAccount);
                        snackbar.setMessage(getString(R.string.common_net_error));
                        snackbar.showError();

                        btnLogin.loadingFailed();
                        setInputEnabled(true);
                        return;
                    }
                    checkTokenAndLogin();

                }));
        // At this point in initData the saved account has not been filled in yet, so with empty
        // fields the button starts disabled and gray.
        if (edLoginAccount.getText() != null &&
                edLoginPwd.getText() != null) {
            if (edLoginAccount.getText().toString().isEmpty() || edLoginPwd.getText().toString().isEmpty()) {
                btnLogin.setEnabled(false);
                btnLogin.setBackgroundShader(new LinearGradient(0, 0,
                        1000, 100,
                        ContextCompat.getColor(this, R.color.gray_DF),
                        ContextCompat.getColor(this, R.color.gray_DF),
                        Shader.TileMode.CLAMP));
            }
        }

        final PublishSubject<String> publishAccount = PublishSubject.create();
        final PublishSubject<String> publishPwd = PublishSubject.create();
        edLoginAccount.addTextChangedListener(new SubjectTextWatcher(publishAccount));
        edLoginPwd.addTextChangedListener(new SubjectTextWatcher(publishPwd));
        // combineLatest emits only after each subject has emitted at least once, then on every
        // later change; lengths are of the raw text, so spaces alone count as filled.
        addDisposable(Observable.combineLatest(publishAccount, publishPwd,
                (accountText, pwdText) -> {
                    int lenAccount = accountText.length();
                    int lenPwd = pwdText.length();
                    return lenAccount > 0 && lenPwd > 0;
                })
                .subscribe(b -> {
                    // Only the enabled branch calls setClickable, and each branch paints a
                    // two-stop gradient of a single color, red or gray.
                    if (b) {
                        btnLogin.setEnabled(true);
                        btnLogin.setClickable(true);
                        btnLogin.setBackgroundShader(new LinearGradient(0, 0,
                                1000, 100,
                                ContextCompat.getColor(this, R.color.red),
                                ContextCompat.getColor(this, R.color.red),
                                Shader.TileMode.CLAMP));
                    } else {
                        btnLogin.setEnabled(false);
                        btnLogin.setBackgroundShader(new LinearGradient(0, 0,
                                1000, 100,
                                ContextCompat.getColor(this, R.color.gray_DF),
                                ContextCompat.getColor(this, R.color.gray_DF),
                                Shader.TileMode.CLAMP));
                    }
                }));
    }

    @Override
    public PasswordLoginPresenter createPresenter() {
        return new PasswordLoginPresenter(getBaseContext(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 resumes the chain at the final login step with the account and password
        // captured earlier.
        if (100 == requestCode) {
            loginWithPassword();
        }
    }

    //校验token
    public final void checkTokenAndLogin() {
        String merchantToken = SPUtils.getInstance().getString("app_token_info");
        // With no stored token the presenter first fetches one, and showSplashToken then continues
        // to the version check.
        if (TextUtils.isEmpty(merchantToken)) {
            presenter.requestToken(this);
        } else {
            // A stored update_key of 1 skips the version check and logs in at once; any other
            // value, including the default 0, checks the version first.
            if (1 == SPUtils.getInstance().getInt("update_key", 0)) {
                loginWithPassword();
            } else {
                presenter.checkVersion(this);
            }
        }
    }

    //登录
    public final void loginWithPassword() {
        // Only the lower-cased MD5 of the password goes to the presenter, never the typed password.
        String hashedPassword = EncryptUtils.encryptMD5ToString(password).toLowerCase();
        presenter.login(this, account, hashedPassword);
    }

    public final void releaseResources() {
    }

    @Override
    public void showSplashUpdate(AppUpdateBean au) {
        // An islatest of 1 goes straight to login; otherwise the forced flag picks the update
        // path, and a flag other than "1" or "0" takes neither case and nothing further happens
        // here.
        int isLatest = au.getIslatest();
        forcedUpdateFlag = au.getInfo().getForced_update();
        if (1 != isLatest) {
            switch (forcedUpdateFlag) {
                //强制升级
                case "1":
                    handleForcedUpdate(au);
                    break;
                //可选升级
                case "0":
                    handleOptionalUpdate(au);
                    break;
            }
        } else {
            loginWithPassword();
        }
    }


    //处理强制升级
    public final void handleForcedUpdate(AppUpdateBean au) {
        // The callback restores the button and fields, cancels the version checker's tasks and
        // warns when storage permission is missing; it never calls loginWithPassword.
        AppUpdater.showUpdateWithCallback(au, this, () -> {
            btnLogin.loadingFailed();
            setInputEnabled(true);
            AllenVersionChecker.getInstance()
                    .cancelAllMission();
            //没有存储权限时提示用户
            if (!PermissionUtils
                    .isGranted(new String[]{"android.permission-group.STORAGE"})) {
                SnackbarUtils snackbar = SnackbarUtils.with(edLoginAccount);
                snackbar.setMessage("应用升级已取消,请授予 存储 权限后再试");
                snackbar.showError();
            }
        });
    }

    //处理可选升级
    public final void handleOptionalUpdate(AppUpdateBean au) {
        AppUpdater.showUpdateWithListener(au, this, this::loginWithPassword);
    }

    @Override
    public void showSplashError(String msg) {
        btnLogin.loadingFailed();
        LogUtils.d("检查版本失败");
        setInputEnabled(true);
        SnackbarUtils snackbar = SnackbarUtils.with(edLoginAccount);
        snackbar.setMessage(msg);
        snackbar.showError();
    }

    @Override
    public void showSplashHint(String msg) {
        // The msg argument is not shown; the dialog always uses the common service error string
        // and its confirm button exits the app.
        showConfirmDialog(getString(R.string.common_service_error),
                dialog -> {
                    dialog.dismissWithAnimation();
                    ActivityStackApplication.exitApp();
                }, false);
    }

    @Override
    public void showSplashMessage(String msg) {
        btnLogin.loadingFailed();
        setInputEnabled(true);
        SnackbarUtils snackbar = SnackbarUtils.with(edLoginAccount);
        snackbar.setMessage(msg);
        snackbar.showError();
    }

    @Override
    public void showSplashToken(SplashTokenBean stb) {
        // The token stored here makes the next checkTokenAndLogin skip the token request; the
        // chain then moves on to the version check.
        SPUtils.getInstance().put("app_token_info", stb.getDratavel_token());
        SPUtils.getInstance().put("app_pass_info", stb.getDratavel_pass());
        presenter.checkVersion(this);
    }

    @Override
    public void showSplashUser(UserBean user) {
        btnLogin.loadingSuccessful();
        SPUtils.getInstance().put("user_info_id_key", user.getId());
        SPUtils.getInstance().put("user_info_login_name", user.getLogname());
        SPUtils.getInstance().put("user_info_com_name", user.getCom_name());
        SPUtils.getInstance().put("user_info_com_logo", user.getLogo());
        SPUtils.getInstance().put("user_real_name", user.getRealname());
        SPUtils.getInstance().put("user_info_login_time", System.currentTimeMillis());
        SPUtils.getInstance().put("user_is_verify_key", user.getIs_verified());
        SPUtils.getInstance().put("user_merchant_type", user.getMerchant_type());
        // user_account prefills the account field on the next start, and saveAccountCache moves
        // this account to the end of the history list.
        SPUtils.getInstance().put("user_account", account);
        saveAccountCache();
        // MainActivity opens only when the button's animation ends, and finish removes the login
        // screen from the back stack.
        btnLogin.setAnimationEndAction(animationType -> {
            openActivity(this, MainActivity.class);
            finish();
            return Unit.INSTANCE;
        });
    }

    public final void setInputEnabled(boolean enable) {
        edLoginAccount.setFocusableInTouchMode(enable);
        edLoginAccount.setFocusable(enable);
        edLoginPwd.setFocusableInTouchMode(enable);
        edLoginPwd.setFocusable(enable);
    }

    @Override
    public void onDestroy() {
        releaseResources();
        // btnLogin is null-checked before its loading is cancelled, and the version checker's
        // tasks are cancelled before the base class's onDestroy runs.
        if (null != btnLogin) {
            btnLogin.cancelLoading();
        }
        AllenVersionChecker.getInstance().cancelAllMission();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 唯一需要关心发送的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ValueModel event) {
        //99 为权限申请结果
        if (event.getLevel() == 99) {
            // The event value is cast to Boolean; only a denied permission leads to any action
            // below.
            boolean result = (Boolean) event.getValue();
            LogUtils.d("permissionResult=" + result);
            if (!result) {
                if (forcedUpdateFlag.equals("1")) {
                    // After a forced update is refused, the button and fields are restored after a
                    // 3000 ms delay and the version checker's tasks are cancelled, so no login
                    // follows.
                    addDisposable(Flowable.timer(3000L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                btnLogin.loadingFailed();
                                setInputEnabled(true);
                                AllenVersionChecker.getInstance().cancelAllMission();
                            }));
                }
                if (forcedUpdateFlag.equals("0")) {
                    loginWithPassword();
                }
            }
        }
    }

}
