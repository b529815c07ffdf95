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

import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.base.MyRxAppCompatActivity;
import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.SplashTokenBean;
import com.dratavel.galleren.bean.UserBean;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.widgt.LoadingButton;

import d.h.b.b_2;

import h.j.a.a.m_2;
import h.j.a.a.o_2;
import h.j.a.a.r_2;
import h.j.a.a.t;
import h.j.a.a.v;
import app.base.ActivityStackApplication;
import app.constant.TimeConstants;
import app.login.presenter.PhoneLoginPresenter;
import app.cache.ToastUtils;
import app.cache.AppUpdater;
import app.common.core.utils.bar.SystemBarUtils;
import app.galleren.view.login.LoginView;
import app.net.GsonUtils;
import app.common.core.listener.SubjectCheckedChangeListener;
import app.common.core.listener.SubjectTextWatcher;

import io.reactivex.subjects.PublishSubject;

import j.a.f_2;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import l.g_2;

import o.b.a.l_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 短信验证码登录页面
 */
public class AuthCodeLoginActivity extends BaseActivity<LoginView, PhoneLoginPresenter>
        implements LoginView {

  @BindView(R.id.tv_rivacy_policy) public AppCompatTextView tvPivacyPolicy;
  @BindView(R.id.btn_sms_send) public AppCompatButton btnSmsSend;
  @BindView(R.id.btn_login) public LoadingButton btnLogin;
  @BindView(R.id.ed_phone) public AppCompatAutoCompleteTextView edPhone;
  @BindView(R.id.ed_code) public TextInputEditText edCode;
  @BindView(R.id.cx_agree) public SmoothCheckBox cxAgree;
  @BindView(R.id.tvCopyRight) public AppCompatTextView tvCopyRight;

  public String phoneNumber;

  /**
   * "1" means forced and "0" means optional. It stays "" until showLoginUpdate runs, and then
   * neither update branch in receiveEvent fires.
   */
  public String forcedUpdate = "";//是否强制更新 1.是 0.否
  /**
   * Either "login" or "send_authcode". showLoginToken reads it to decide how to continue once a
   * token arrives.
   */
  public String pendingAction = "";//now pending action
  /**
   * Read from storage at construction. setupAccountHistory and saveAccountCache reload it before
   * using it.
   */
  public List<String> accountCache = loadAccountCache();

  public long lastBackPressTime = 0;

  @Override
  public void initData() {
    tvCopyRight.setText(getString(R.string.setting_copyright, o.a.a.a.h.a_2.a(System.currentTimeMillis(), "yyyy")));
    SystemBarUtils.setStatusBarVisible(this,false);
    SystemBarUtils.hideNavigationDivider(this);
    setToolbarVisible(false);
    setupInputListeners();
    setupAccountHistory();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_authcode_login;
  }

  @SuppressLint("MissingPermission")
  public final void setupInputListeners() {

    // Clicks within CLICK_INTERVAL ms are dropped so taps cannot start overlapping logins. The
    // inputs stay locked until a success or failure callback unlocks them.
    addDisposable(
            h.s.a.c.a_2.a(btnLogin).c(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS)
                    .a(j.a.v.c.a_2.a())
                    .b(aVoid -> {
                      // 显示loading
                      btnLogin.startLoading();
                      // 设置输入框为不可输入状态
                      setInputsFocusable(false);
                      phoneNumber = String.valueOf(edPhone.getText()).trim();
                      String authCode = String.valueOf(edCode.getText()).trim();
                      m_2.a(this);
                      // When offline, the loading state and input lock are undone before
                      // returning. Otherwise the button keeps spinning and the fields stay locked.
                      if (!NetworkUtils.c()) {
                        v dialog = v.a(edPhone);
                        dialog.a(getString(R.string.common_net_error));
                        dialog.c();
                        btnLogin.loadingFailed();
                        setInputsFocusable(true);
                        return;
                      }
                      login();
                    }));
    // Sets the initial disabled state when either field starts empty. The combined stream below
    // decides the state after that.
    if (edPhone.getText() != null && edCode.getText() != null) {
      if (edPhone.getText()
              .toString()
              .isEmpty() || edCode.getText()
              .toString()
              .isEmpty()) {
        btnLogin.setEnabled(false);
        btnLogin.setBackgroundShader(
                new LinearGradient(0, 0, 1000, 100, b_2.a(this, R.color.gray_DF),
                        b_2.a(this, R.color.gray_DF), Shader.TileMode.CLAMP));
      }
    }
    PublishSubject<String> obsPhone = PublishSubject.g();
    PublishSubject<String> obsCode = PublishSubject.g();
    PublishSubject<Boolean> obsAgr = PublishSubject.g();
    edPhone.addTextChangedListener(new SubjectTextWatcher(obsPhone));
    edCode.addTextChangedListener(new SubjectTextWatcher(obsCode));
    cxAgree.setOnCheckedChangeListener(new SubjectCheckedChangeListener(obsAgr));
    addDisposable(
            j.a.m_2.a(obsPhone, obsCode, obsAgr, (phone, code, agr) -> {
              int lenPhone = phone.length();
              int lenCode = code.length();
              // Login is enabled only with a non-empty phone, a non-empty code and the agreement
              // checked. The phone format is not checked here.
              return (lenPhone > 0 && lenCode > 0 && agr);
            }).b(canLogin -> {
              if (canLogin) {
                btnLogin.setEnabled(true);
                btnLogin.setClickable(true);
                btnLogin.setBackgroundShader(
                        new LinearGradient(0, 0, 1000, 100, b_2.a(this, R.color.red),
                                b_2.a(this, R.color.red), Shader.TileMode.CLAMP));
              } else {
                btnLogin.setEnabled(false);
                btnLogin.setBackgroundShader(
                        new LinearGradient(0, 0, 1000, 100, b_2.a(this, R.color.gray_DF),
                                b_2.a(this, R.color.gray_DF), Shader.TileMode.CLAMP));
              }
            }));
  }

  public final List<String> loadAccountCache(){
    Type listType = new h.q.b.u.a_2<List<String>>() {
    }.getType();
    List<String> loadData = GsonUtils.fromJson(t.b().c("login_account_cache"), listType);
    // Falls back when nothing is stored or parsing yields null.
    return loadData == null ? h.j.a.a.f_2.a() : loadData;
  }

  /**
   * Keeps the newest account last. For example, with [A, B, C], logging in as B appends to give
   * [A, B, C, B], then removes index 1 to give [A, C, B].
   */
  public final void saveAccountCache(){
    accountCache = loadAccountCache();
    if(!accountCache.contains(phoneNumber)){
      accountCache.add(phoneNumber);
    }else{
      // The index is taken before appending, so the removal always hits the older copy.
      int indexInList = accountCache.indexOf(phoneNumber);
      accountCache.add(accountCache.size(), phoneNumber);
      accountCache.remove(indexInList);
    }
    String nowSave = GsonUtils.toJson(accountCache);
    t.b().b("login_account_cache",nowSave);
  }

  @Override
  public PhoneLoginPresenter createPresenter() {
    return new PhoneLoginPresenter(getBaseContext(), this);
  }

  /**
   * With no stored token, a token is requested first and showLoginToken resumes. With update_key
   * == 1, the version check is skipped.
   */
  public final void login() {
    String token = t.b().c("app_token_info");
    pendingAction = "login";
    if(TextUtils.isEmpty(token)){
      presenter.requestToken(this);
    }else{
      int needLogin = t.b().a("update_key", 0);
      if (1 == needLogin) {
        loginWithCode();
      } else {
        presenter.checkVersion((MyRxAppCompatActivity) this);
      }
    }
  }

  /**
   * If the forced-update dialog is cancelled, the button and inputs are reset. When storage
   * permission is missing, an explanation is also shown.
   */
  public final void showUpdateRequired(AppUpdateBean bean){
    AppUpdater.showForcedUpdate(bean, this, (h.d.a.d.c.e_2) () -> {
      btnLogin.loadingFailed();
      setInputsFocusable(true);
      h.d.a.d.a_2.b()
              .a();
      if(!r_2.a(new String[]{"android.permission-group.STORAGE"})){
        v dialog = v.a(edPhone);
        dialog.a("应用升级已取消,请授予 存储 权限后再试");
        dialog.c();
      }
    });
  }

  /**
   * Shows the optional-update dialog used for forced_update "0". Its callback continues straight
   * to loginWithCode.
   */
  public final void showForceUpdate(AppUpdateBean bean){
    AppUpdater.showOptionalUpdate(bean, this, (h.d.a.a.e_2) () -> {
      loginWithCode();
    });
  }

  /**
   * Re-reads both fields rather than using phoneNumber, because this can run later from dialogs,
   * events or activity results.
   */
  public final void loginWithCode(){
    String etPhone = edPhone.getText() == null ? "" : edPhone.getText().toString().trim();
    String authCode = edCode.getText() == null ? "" : edCode.getText().toString().trim();
    presenter.submitLogin(this, etPhone, authCode);
  }

  public final void requestSmsCode() {
    pendingAction = "send_authcode";
    String etPhone = edPhone.getText() == null ? "" : edPhone.getText().toString().trim();
    String token = t.b().c("app_token_info");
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
    // For example, aLong 0 shows "60s" and aLong 58 shows "2s". From aLong 59 on, times is 1 or
    // less, so the resend text shows and the button is re-enabled.
    addDisposable(f_2.a(0, 1 + 60, 0, 1, TimeUnit.SECONDS, j.a.v.c.a_2.a()).c(aLong -> {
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

  public final void setInputsFocusable(boolean focusable) {
    edPhone.setFocusableInTouchMode(focusable);
    edPhone.setFocusable(focusable);
    edCode.setFocusableInTouchMode(focusable);
    edCode.setFocusable(focusable);
  }

  @Override
  public void showLoginUpdate(AppUpdateBean bean) {
    int isUpdate = bean.getIslatest();
    forcedUpdate = bean.getInfo().getForced_update();
    // islatest 1 means no update is needed. Any forced_update value other than "0" or "1" shows no
    // dialog and does not log in.
    if(1 == isUpdate){
      loginWithCode();
    }else{
      switch(forcedUpdate){
        case "0": showForceUpdate(bean); break;
        case "1":
          showUpdateRequired(bean);
          break;
      }
    }
  }

  @Override
  public void showLoginUser(UserBean bean) {
    // Stores the profile and moves this number to the end of the history. Navigation waits until
    // the button animation ends.
    btnLogin.loadingSuccessful();
    t.b().b("user_info_id_key", bean.getId());
    t.b().b("user_info_login_name", bean.getLogname());
    t.b().b("user_info_com_name", bean.getCom_name());
    t.b().b("user_info_com_logo", bean.getLogo());
    t.b().b("user_real_name", bean.getRealname());
    t.b().b("user_info_login_time", System.currentTimeMillis());
    t.b().b("user_is_verify_key", bean.getIs_verified());
    t.b().b("user_merchant_type", bean.getMerchant_type());
    t.b().b("user_account", phoneNumber);
    saveAccountCache();
    // 跳转到首页
    btnLogin.setAnimationEndAction(type -> {
      openActivity(this, MainActivity.class);
      finish();
      return g_2.a;
    });
  }

  @Override
  public void showLoginToken(SplashTokenBean bean) {
    if(pendingAction.equals("send_authcode")){
      goToSmsVerify();
    }else{
      // Only the login path stores the new token and pass. It then runs the version check and does
      // not consult update_key.
      t.b().b("app_token_info", bean.getDratavel_token());
      t.b().b("app_pass_info", bean.getDratavel_pass());
      presenter.checkVersion((MyRxAppCompatActivity) this);
    }
  }

  @Override
  public void showLoginError(String errorMsg) {
    btnLogin.loadingFailed();
    o_2.a("检查版本失败");
    setInputsFocusable(true);
    v dialog = v.a(edPhone);
    dialog.a(errorMsg);
    dialog.c();
  }

  @Override
  public void showPhoneError(String errorMsg) {
    v dialog = v.a(edPhone);
    dialog.a(errorMsg);
    dialog.c();
  }

  @Override public void showRegisterError(String errorMsg) {
    btnLogin.loadingFailed();
    setInputsFocusable(true);
    v dialog = v.a(edPhone);
    dialog.a(errorMsg);
    dialog.c();
  }

  @Override
  public void showSmsResult(String errorMsg) {
    // errorMsg is not shown. Confirming the dialog exits the whole app.
    showConfirmDialog(getString(R.string.common_service_error), dialog -> {
      dialog.c();
      ActivityStackApplication.exitApp();
    }, false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 100 resumes the login whatever resultCode is.
    if (100 == requestCode) {
      loginWithCode();
    }
  }

  @Override
  public void onDestroy() {
    if (btnLogin != null) btnLogin.cancelLoading();
    h.d.a.d.a_2.b().a();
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

        // Null and empty text get the same prompt. Whitespace-only text passes this check and is
        // trimmed later.
        if (edPhone.getText() == null) {
          v dialog = v.a(edPhone);
          dialog.a("请输入手机号");
          dialog.c();
        } else {
          if (edPhone.getText().toString().isEmpty()) {
            v dialog = v.a(edPhone);
            dialog.a("请输入手机号");
            dialog.c();
          } else {
            requestSmsCode();
          }
        }

        break;
      case R.id.tv_rivacy_policy:
        // The current time is appended so each open requests a distinct URL.
        WebActivity.startWithUrl(this, "http://www.app-site.example/privacy-policy.html?t=" + System.currentTimeMillis());
        break;
    }
  }

  @l_2(threadMode = ThreadMode.MAIN)
  public void receiveEvent(h.d.a.d.d.b_2 event) {
    switch (event.a()) {
      case 99:
        // Event 99 carries a boolean, logged as permissionResult. Only a false result is acted on.
        boolean result = (boolean) event.b();
        o_2.a("permissionResult=" + result);
        if (!result) {
          if (forcedUpdate.equals("1")) {
            // When a forced update is denied, the UI is reset after 3000 ms and the login does not
            // continue.
            addDisposable(f_2.a(3000, TimeUnit.MILLISECONDS)
                    .a(j.a.v.c.a_2.a())
                    .c(aLong -> {
                      btnLogin.loadingFailed();
                      setInputsFocusable(true);
                      h.d.a.d.a_2.b()
                              .a();
                    }));
          }
          // When an optional update is denied, the login goes ahead anyway.
          if (forcedUpdate.equals("0")) {
            loginWithCode();
          }
        }
        break;
    }
  }

  @Override
  public void handleBackPressed() {
    // A second press within EXIT_INTERVAL ms exits. The first press only records the time and
    // shows a hint.
    if (System.currentTimeMillis() - lastBackPressTime < TimeConstants.EXIT_INTERVAL) {
      ActivityStackApplication.exitApp();
    } else {
      lastBackPressTime = System.currentTimeMillis();
      ToastUtils.INSTANCE.showErrorRes(R.string.press_again_exit);
    }
  }

  public final void setupAccountHistory(){
    accountCache = loadAccountCache();
    if(h.j.a.a.f_2.b(accountCache)){
      // Keeps and saves only the last five entries, which are the newest. With 7 entries, indices
      // 2 to 6 remain.
      if(accountCache.size() > 5){
        accountCache = accountCache.subList(accountCache.size() - 5, accountCache.size());
        String nowSave = GsonUtils.toJson(accountCache);
        t.b().b("login_account_cache", nowSave);
      }
      // Reversed so the dropdown lists the most recent account first.
      Collections.reverse(accountCache);
      ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, accountCache);
      edPhone.setAdapter(adapter);
    }
  }
}
