/*
 * Drives SMS-code login. The login click stream, plus streams from the phone field, code field and
 * consent checkbox, gate and start login(). login() fetches a token if none is stored, and
 * otherwise either logs in directly or runs a version check first. The presenter answers through
 * the LoginView callbacks: showLoginToken stores the token and resumes the step saved in
 * pendingAction, showLoginUpdate chooses direct login, an optional update or a forced update, and
 * showLoginUser saves the profile, records the phone in the account history and opens
 * MainActivity. Account history is a JSON list in SPUtils, kept oldest first and shown newest
 * first in the phone dropdown.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.refactor.library.SmoothCheckBox;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.google.android.material.textfield.TextInputEditText;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.SplashTokenBean;
import com.dratavel.galleren.bean.UserBean;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.widgt.LoadingButton;

import androidx.core.content.ContextCompat;

import com.allenliu.versionchecklib.v2.model.ValueModel;
import app.base.ActivityStackApplication;
import app.constant.TimeConstants;
import app.login.presenter.PhoneLoginPresenter;
import app.cache.ToastUtils;
import app.cache.AppUpdater;
import app.galleren.view.login.LoginView;
import app.net.GsonUtils;
import app.common.core.listener.SubjectCheckedChangeListener;
import app.common.core.listener.SubjectTextWatcher;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短信验证码登录页面
 */
public class AuthCodeLoginActivity extends BaseActivity<LoginView, PhoneLoginPresenter>
        implements LoginView {

  @BindView(R.id.tv_rivacy_policy) public AppCompatTextView tvPrivacyPolicy;
  @BindView(R.id.btn_sms_send) public AppCompatButton btnSmsSend;
  @BindView(R.id.btn_login) public LoadingButton btnLogin;
  @BindView(R.id.ed_phone) public AppCompatAutoCompleteTextView edPhone;
  @BindView(R.id.ed_code) public TextInputEditText edCode;
  @BindView(R.id.cx_agree) public SmoothCheckBox cxAgree;
  @BindView(R.id.tvCopyRight) public AppCompatTextView tvCopyRight;

  /**
   * Captured from the phone field when login is clicked, then used by showLoginUser and
   * saveAccountCache, so it holds the text as it was at click time.
   */
  public String phoneNumber;

  /**
   * Set by showLoginUpdate and read again in receiveEvent to decide what a denied permission
   * result means.
   */
  public String forcedUpdate = "";//是否强制更新 1.是 0.否
  /**
   * Holds "login" or "send_authcode"; showLoginToken reads it to know which request to resume once
   * a token arrives.
   */
  public String pendingAction = "";//now pending action
  /**
   * Filled during construction; saveAccountCache and setupAccountHistory both reload it from
   * storage before using it.
   */
  public List<String> accountCache = loadAccountCache();

  /**
   * Time of the previous back press; handleBackPressed exits only when the next press comes within
   * TimeConstants.EXIT_INTERVAL of it.
   */
  public long lastBackPressTime = 0;

  @Override
  public void initData() {
    tvCopyRight.setText(getString(R.string.setting_copyright, DateFormatUtils.format(System.currentTimeMillis(), "yyyy")));
    // The dark-font setting is applied first and then committed by init() on a fresh builder.
    ImmersionBar.with(this).statusBarDarkFont(false);
    ImmersionBar.with(this).init();
    setToolbarVisible(false);
    setupInputListeners();
    setupAccountHistory();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_authcode_login;
  }

  /**
   * Wires the throttled login click and the reactive enable/disable rule for the login button.
   */
  @SuppressLint("MissingPermission")
  public final void setupInputListeners() {

    // throttleFirst keeps the first click and drops any others within TimeConstants.CLICK_INTERVAL
    // ms, so one tap cannot start two logins.
    addDisposable(
            RxView.clicks(btnLogin).throttleFirst(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> {
                      // 显示loading
                      btnLogin.startLoading();
                      // 设置输入框为不可输入状态
                      setInputsFocusable(false);
                      // Stored in the field so the success path can save this exact number to the
                      // account history.
                      phoneNumber = String.valueOf(edPhone.getText()).trim();
                      String authCode = String.valueOf(edCode.getText()).trim();
                      KeyboardUtils.hideSoftInput(this);
                      // When offline, the button returns to its failed state and the inputs
                      // unlock. login() is never reached, so nothing waits on a callback.
                      if (!NetworkUtils.isConnected()) {
                        SnackbarUtils dialog = SnackbarUtils.with(edPhone);
                        dialog.setMessage(getString(R.string.common_net_error));
                        dialog.showError();
                        btnLogin.loadingFailed();
                        setInputsFocusable(true);
                        return;
                      }
                      login();
                    }));
    // combineLatest below emits nothing until each of the three subjects has emitted once, so this
    // sets the button's starting disabled look by hand.
    if (edPhone.getText() != null && edCode.getText() != null) {
      if (edPhone.getText()
              .toString()
              .isEmpty() || edCode.getText()
              .toString()
              .isEmpty()) {
        btnLogin.setEnabled(false);
        btnLogin.setBackgroundShader(
                new LinearGradient(0, 0, 1000, 100, ContextCompat.getColor(this, R.color.gray_DF),
                        ContextCompat.getColor(this, R.color.gray_DF), Shader.TileMode.CLAMP));
      }
    }
    // Each subject is fed by a listener: two text watchers and one checked-change listener.
    PublishSubject<String> obsPhone = PublishSubject.create();
    PublishSubject<String> obsCode = PublishSubject.create();
    PublishSubject<Boolean> obsAgr = PublishSubject.create();
    edPhone.addTextChangedListener(new SubjectTextWatcher(obsPhone));
    edCode.addTextChangedListener(new SubjectTextWatcher(obsCode));
    cxAgree.setOnCheckedChangeListener(new SubjectCheckedChangeListener(obsAgr));
    addDisposable(
            Observable.combineLatest(obsPhone, obsCode, obsAgr, (phone, code, agr) -> {
              int lenPhone = phone.length();
              int lenCode = code.length();
              return (lenPhone > 0 && lenCode > 0 && agr);
            }).subscribe(canLogin -> {
              if (canLogin) {
                btnLogin.setEnabled(true);
                // Clickable is restored only here. The disabled branch relies on setEnabled(false)
                // alone.
                btnLogin.setClickable(true);
                btnLogin.setBackgroundShader(
                        new LinearGradient(0, 0, 1000, 100, ContextCompat.getColor(this, R.color.red),
                                ContextCompat.getColor(this, R.color.red), Shader.TileMode.CLAMP));
              } else {
                btnLogin.setEnabled(false);
                btnLogin.setBackgroundShader(
                        new LinearGradient(0, 0, 1000, 100, ContextCompat.getColor(this, R.color.gray_DF),
                                ContextCompat.getColor(this, R.color.gray_DF), Shader.TileMode.CLAMP));
              }
            }));
  }

  /**
   * Reads the stored JSON list. The TypeToken keeps the generic List<String> type for Gson.
   */
  public final List<String> loadAccountCache(){
    Type listType = new TypeToken<List<String>>() {
    }.getType();
    List<String> loadData = GsonUtils.fromJson(SPUtils.getInstance().getString("login_account_cache"), listType);
    // Falls back to a new empty list when parsing yields null, so callers never get null.
    return loadData == null ? CollectionUtils.newArrayList() : loadData;
  }

  /**
   * Moves phoneNumber to the end of the stored list, adding it if it is absent, then writes the
   * list back.
   */
  public final void saveAccountCache(){
    // Reloads from storage instead of using the field, which setupAccountHistory leaves reversed
    // and possibly as a sub-list.
    accountCache = loadAccountCache();
    if(!accountCache.contains(phoneNumber)){
      accountCache.add(phoneNumber);
    }else{
      // Example: for ["a","b","c"] and "a", index 0 is taken first. Appending gives
      // ["a","b","c","a"], and removing index 0 leaves ["b","c","a"].
      int indexInList = accountCache.indexOf(phoneNumber);
      accountCache.add(accountCache.size(), phoneNumber);
      accountCache.remove(indexInList);
    }
    String nowSave = GsonUtils.toJson(accountCache);
    SPUtils.getInstance().put("login_account_cache",nowSave);
  }

  @Override
  public PhoneLoginPresenter createPresenter() {
    return new PhoneLoginPresenter(getBaseContext(), this);
  }

  public final void login() {
    String token = SPUtils.getInstance().getString("app_token_info");
    // Set before any request so that showLoginToken resumes login, not the SMS send.
    pendingAction = "login";
    if(TextUtils.isEmpty(token)){
      presenter.requestToken(this);
    }else{
      // A stored update_key of 1 skips the version check. Any other value, including the default 0
      // when the key is unset, checks the version first.
      int needLogin = SPUtils.getInstance().getInt("update_key", 0);
      if (1 == needLogin) {
        loginWithCode();
      } else {
        presenter.checkVersion(this);
      }
    }
  }

  /**
   * Shows the forced-update prompt through AppUpdater. Its callback unlocks the button and inputs,
   * cancels version-checker tasks and, without storage permission, shows an error snackbar asking
   * for it.
   */
  public final void showUpdateRequired(AppUpdateBean bean){
    AppUpdater.showUpdateWithCallback(bean, this, () -> {
      btnLogin.loadingFailed();
      setInputsFocusable(true);
      AllenVersionChecker.getInstance()
              .cancelAllMission();
      if(!PermissionUtils.isGranted(new String[]{"android.permission-group.STORAGE"})){
        SnackbarUtils dialog = SnackbarUtils.with(edPhone);
        dialog.setMessage("应用升级已取消,请授予 存储 权限后再试");
        dialog.showError();
      }
    });
  }

  /**
   * For an optional update, the listener given to AppUpdater continues straight into the code
   * login.
   */
  public final void showOptionalUpdate(AppUpdateBean bean){
    AppUpdater.showUpdateWithListener(bean, this, () -> {
      loginWithCode();
    });
  }

  /**
   * Reads both fields fresh, not phoneNumber, and treats null text as an empty string before
   * calling the presenter.
   */
  public final void loginWithCode(){
    String etPhone = edPhone.getText() == null ? "" : edPhone.getText().toString().trim();
    String authCode = edCode.getText() == null ? "" : edCode.getText().toString().trim();
    presenter.phoneLogin(this, etPhone, authCode);
  }

  public final void requestSmsCode() {
    // Marks the SMS send as pending so showLoginToken calls goToSmsVerify once a token exists.
    pendingAction = "send_authcode";
    String etPhone = edPhone.getText() == null ? "" : edPhone.getText().toString().trim();
    String token = SPUtils.getInstance().getString("app_token_info");
    if(TextUtils.isEmpty(token)){
      presenter.requestToken(this);
    }else{
      goToSmsVerify();
    }
  }

  public final void goToSmsVerify(){
    String etPhone = edPhone.getText() == null ? "" : edPhone.getText().toString().trim();
    presenter.sendAuthCode(this, etPhone);
  }

  @Override
  public void showLoginHint(String time) {
    // intervalRange emits 0 through 60 once per second, starting at once on the main thread. times
    // counts 60 down to 0. From 60 down to 2 the button shows "60s" … "2s". At 1 and 0 the phone
    // field and send button are enabled again and the resend text appears.
    addDisposable(Flowable.intervalRange(0, 1 + 60, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(aLong -> {
      long times = 60 - aLong;
      if (times <= 1) {
        edPhone.setEnabled(true);
        btnSmsSend.setEnabled(true);
        btnSmsSend.setText(R.string.authcode_resend_hint);
      } else {
        btnSmsSend.setText(String.valueOf(times) + "s");
      }
    }));
  }

  /**
   * Both touch-mode and normal focusability are switched, so neither a tap nor key navigation can
   * focus the fields while a request runs.
   */
  public final void setInputsFocusable(boolean focusable) {
    edPhone.setFocusableInTouchMode(focusable);
    edPhone.setFocusable(focusable);
    edCode.setFocusableInTouchMode(focusable);
    edCode.setFocusable(focusable);
  }

  @Override
  public void showLoginUpdate(AppUpdateBean bean) {
    // islatest 1 logs in at once. Otherwise forced_update "0" offers an optional update and "1" a
    // required one.
    int isUpdate = bean.getIslatest();
    forcedUpdate = bean.getInfo().getForced_update();
    if(1 == isUpdate){
      loginWithCode();
    }else{
      switch(forcedUpdate){
        case "0": showOptionalUpdate(bean); break;
        case "1":
          showUpdateRequired(bean);
          break;
      }
    }
  }

  /**
   * Saves the user profile fields and login time, then records the account in the history before
   * navigating.
   */
  @Override
  public void showLoginUser(UserBean bean) {
    btnLogin.loadingSuccessful();
    SPUtils.getInstance().put("user_info_id_key", bean.getId());
    SPUtils.getInstance().put("user_info_login_name", bean.getLogname());
    SPUtils.getInstance().put("user_info_com_name", bean.getCom_name());
    SPUtils.getInstance().put("user_info_com_logo", bean.getLogo());
    SPUtils.getInstance().put("user_real_name", bean.getRealname());
    SPUtils.getInstance().put("user_info_login_time", System.currentTimeMillis());
    SPUtils.getInstance().put("user_is_verify_key", bean.getIs_verified());
    SPUtils.getInstance().put("user_merchant_type", bean.getMerchant_type());
    SPUtils.getInstance().put("user_account", phoneNumber);
    saveAccountCache();
    // 跳转到首页
    btnLogin.setAnimationEndAction(type -> {
      openActivity(this, MainActivity.class);
      finish();
      return Unit.INSTANCE;
    });
  }

  @Override
  public void showLoginToken(SplashTokenBean bean) {
    // Saves both values so that later login() and requestSmsCode() calls find a token and skip
    // requestToken.
    SPUtils.getInstance().put("app_token_info", bean.getDratavel_token());
    SPUtils.getInstance().put("app_pass_info", bean.getDratavel_pass());
    // Any other pendingAction, including the initial empty string, takes the version-check path.
    if(pendingAction.equals("send_authcode")){
      goToSmsVerify();
    }else{
      // The login path then runs the version check and does not consult update_key.
      presenter.checkVersion(this);
    }
  }

  /**
   * Shows the failure message, stops the loading state and unlocks the inputs so the user can
   * retry.
   */
  @Override
  public void showLoginError(String errorMsg) {
    btnLogin.loadingFailed();
    LogUtils.d("检查版本失败");
    setInputsFocusable(true);
    SnackbarUtils dialog = SnackbarUtils.with(edPhone);
    dialog.setMessage(errorMsg);
    dialog.showError();
  }

  /**
   * Only shows the message; the button state and input focus are left unchanged.
   */
  @Override
  public void showPhoneError(String errorMsg) {
    SnackbarUtils dialog = SnackbarUtils.with(edPhone);
    dialog.setMessage(errorMsg);
    dialog.showError();
  }

  @Override public void showRegisterError(String errorMsg) {
    btnLogin.loadingFailed();
    setInputsFocusable(true);
    SnackbarUtils dialog = SnackbarUtils.with(edPhone);
    dialog.setMessage(errorMsg);
    dialog.showError();
  }

  @Override
  public void showTokenError(String errorMsg) {
    // The confirm action closes the dialog and exits the whole app, so a token failure ends the
    // session.
    showConfirmDialog(getString(R.string.common_service_error), dialog -> {
      dialog.dismissWithAnimation();
      ActivityStackApplication.exitApp();
    }, false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 100 resumes the code login whatever the result code is.
    if (100 == requestCode) {
      loginWithCode();
    }
  }

  @Override
  public void onDestroy() {
    // Cancels the button's loading state and any version-checker tasks before the activity is torn
    // down.
    if (btnLogin != null) btnLogin.cancelLoading();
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

  @OnClick({R.id.btn_sms_send, R.id.tv_rivacy_policy}) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_sms_send:

        // A null or empty phone field shows an error; any other text goes on to requestSmsCode.
        if (edPhone.getText() == null) {
          SnackbarUtils dialog = SnackbarUtils.with(edPhone);
          dialog.setMessage("请输入手机号");
          dialog.showError();
        } else {
          if (edPhone.getText().toString().isEmpty()) {
            SnackbarUtils dialog = SnackbarUtils.with(edPhone);
            dialog.setMessage("请输入手机号");
            dialog.showError();
          } else {
            requestSmsCode();
          }
        }

        break;
      case R.id.tv_rivacy_policy:
        // Appends the current time as a query parameter, so each open uses a distinct URL.
        WebActivity.startWithUrl(this, "http://www.app-site.example/privacy-policy.html?t=" + System.currentTimeMillis());
        break;
    }
  }

  /**
   * Runs on the main thread. Only level 99 is handled, and its value is cast to boolean, so that
   * level must carry a Boolean.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveEvent(ValueModel event) {
    switch (event.getLevel()) {
      case 99:
        boolean result = (boolean) event.getValue();
        LogUtils.d("permissionResult=" + result);
        // A granted permission needs nothing here. On denial, a forced update resets the screen
        // after 3 seconds, while an optional update continues with login.
        if (!result) {
          if (forcedUpdate.equals("1")) {
            addDisposable(Flowable.timer(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                      btnLogin.loadingFailed();
                      setInputsFocusable(true);
                      AllenVersionChecker.getInstance()
                              .cancelAllMission();
                    }));
          }
          if (forcedUpdate.equals("0")) {
            loginWithCode();
          }
        }
        break;
    }
  }

  @Override
  public void handleBackPressed() {
    // Double-press-to-exit: a second press within the interval exits, otherwise the time is
    // recorded and a hint is shown.
    if (System.currentTimeMillis() - lastBackPressTime < TimeConstants.EXIT_INTERVAL) {
      ActivityStackApplication.exitApp();
    } else {
      lastBackPressTime = System.currentTimeMillis();
      ToastUtils.INSTANCE.showErrorRes(R.string.press_again_exit);
    }
  }

  public final void setupAccountHistory(){
    accountCache = loadAccountCache();
    if(CollectionUtils.isNotEmpty(accountCache)){
      // Example: seven stored entries a..g become subList(2, 7) = c..g, which is saved oldest
      // first before the reverse.
      if(accountCache.size() > 5){
        accountCache = accountCache.subList(accountCache.size() - 5, accountCache.size());
        String nowSave = GsonUtils.toJson(accountCache);
        SPUtils.getInstance().put("login_account_cache", nowSave);
      }
      // Reversed after saving, so storage keeps oldest-first order while the dropdown lists the
      // newest number first.
      Collections.reverse(accountCache);
      ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, accountCache);
      edPhone.setAdapter(adapter);
    }
  }
}
