/*
 * Runs the settings screen. initData shows verification state, version and account from stored
 * preferences, and onViewClicked opens sub-pages, asks for permissions or starts logout. Logout
 * goes through a confirm dialog to the presenter. showLoggedOut then wipes most preferences and
 * requests a fresh token. showAuthToken stores that token, opens the code login screen and
 * finishes all activities. showAuthError retries the token fetch, and update checks land in
 * showAuthUpdate.
 */
package com.dratavel.galleren.ui.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.SplashTokenBean;
import com.dratavel.galleren.ui.activity.AuthCodeLoginActivity;
import com.dratavel.galleren.ui.fragment.web.WebFragment;

import java.util.List;
import java.util.Set;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.annimon.stream.Stream;
import cn.pedant.SweetAlert.SweetAlertDialog;
import app.base.ActivityStackApplication;
import app.cache.AppUpdater;
import app.cache.DialogManager;
import app.cache.ToastUtils;
import app.permission.setting.SettingPermissionKt;
import app.galleren.view.token.AuthView;
import app.presenter.account.AccountPresenter;

public class SettingFragment extends BaseFragment<AuthView, AccountPresenter> implements AuthView {

    @BindView(R.id.back_btn_layout)
    public RelativeLayout backBtnLayout;
    @BindView(R.id.toolbar_contentTitle)
    public AppCompatTextView toolbarContentTitle;
    @BindView(R.id.tv_account)
    public AppCompatTextView tvAccount;
    @BindView(R.id.tv_version)
    public AppCompatTextView tvVersion;
    @BindView(R.id.btn_exit_login)
    public AppCompatButton btnExitLogin;
    @BindView(R.id.btn_user_help)
    public LinearLayoutCompat btnUserHelp;
    @BindView(R.id.btn_feedback)
    public LinearLayoutCompat btnFeedback;
    @BindView(R.id.btn_about)
    public LinearLayoutCompat btnAbout;
    @BindView(R.id.btn_update)
    public LinearLayoutCompat btnUpdate;
    @BindView(R.id.tv_verify)
    public AppCompatTextView tvVerify;

    /**
     * Counts the token retries made by showAuthError; it starts at 0 for each fragment instance.
     */
    public int retryCount = 0;

    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initViews() {
        toolbarContentTitle.setText(R.string.setting);
    }


    @Override
    public void initData() {

        // Only a stored "0" counts as unverified; any other value, or no value at all, shows the
        // verified text.
        if ("0".equals(SPUtils.getInstance().getString("user_is_verify_key"))) {
            tvVerify.setText(R.string.un_verify);
        } else {
            tvVerify.setText(R.string.verified);
        }

        // Produces "V1.5.4_p_release" from the two fixed arguments.
        tvVersion.setText(String.format("V%s_%s_release", "1.5.4", "p"));
        String account = SPUtils.getInstance().getString("user_account");
        // With no stored account the method stops here, and tvAccount keeps the text from its
        // layout.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        tvAccount.setText(String.format(getString(R.string.current_account), account));
    }


    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter(context, this);
    }

    @OnClick({R.id.back_btn_layout, R.id.btn_exit_login, R.id.btn_id_code, R.id.btn_about, R.id.btn_update, R.id.btn_user_help, R.id.btn_feedback, R.id.btn_edit_user, R.id.btn_verify})
    public void onViewClicked(View view) {
        // Each of the nine ids in the annotation has its own case. Sub-pages open through
        // openFragment, while the verify and update buttons go through permission requests first.
        switch (view.getId()) {
            case R.id.back_btn_layout:
                goBack();
                break;
            case R.id.btn_exit_login:
                showExitLoginDialog();
                break;
            case R.id.btn_about:
                openFragment(AboutUsFragment.newInstance());
                break;
            case R.id.btn_feedback:
                openFragment(WebFragment.newInstanceWithUrl("https://apph5.example/index/message/feedback"));
                break;
            case R.id.btn_user_help:
                openFragment(WebFragment.newInstanceWithUrl("https://apph5.example/index/message/help"));
                break;
            case R.id.btn_edit_user:
                openFragment(WebFragment.newInstanceWithUrl("https://apph5.example/index/user_info/edit"));
                break;
            case R.id.btn_id_code:
                openFragment(WebFragment.newInstanceWithUrl("https://apph5.example/index/Identity/index"));
                break;
            case R.id.btn_verify:
                // The flag is read again at tap time, so a change made since initData is honoured.
                // Users who are already verified only get a warning toast.
                if ("0".equals(SPUtils.getInstance().getString("user_is_verify_key"))) {
                    SettingPermissionKt.requestCameraPermission(this);
                } else {
                    ToastUtils.INSTANCE.showWarning(getString(R.string.user_verified_hint));
                }
                break;

            case R.id.btn_update:
                // Tapping update does not call requestAppVersion itself; it only starts the
                // storage permission request.
                SettingPermissionKt.requestStoragePermission(this);
                break;
            default:
                break;
        }
    }

    /**
     * 请求版本
     */
    public void requestAppVersion() {
        presenter.checkVersion(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class handles the result first. The request code and grant results are then
        // passed to the shared permission handler.
        SettingPermissionKt.handlePermissionResult(this, requestCode, grantResults);
    }

    public void showStoragePermissionDenied() {
        // Anchored on the logout button. The action opens this app's page in the system settings,
        // where the user can grant the permission.
        SnackbarUtils dialog = SnackbarUtils.with(btnExitLogin);
        dialog.setMessage(getString(R.string.give_storage_permission));
        dialog.setAction(getString(R.string.setting), view -> AppUtils.launchAppDetailsSettings());
        dialog.setDuration(SnackbarUtils.LENGTH_LONG);
        dialog.showWarning();
    }

    public void showCheckVersionDenied() {
        ToastUtils.INSTANCE.showSuccess(getString(R.string.check_version_permission_deny));
    }

    public void showCameraPermissionDenied() {
        // Same as the storage message, except that the duration is left at its default.
        SnackbarUtils dialog = SnackbarUtils.with(btnExitLogin);
        dialog.setMessage(getString(R.string.permission_camera_deny_hint));
        dialog.setAction(getString(R.string.setting), view -> AppUtils.launchAppDetailsSettings());
        dialog.showWarning();
    }

    public void openFaceVerify() {
        openFragment(WebFragment.newInstanceWithUrl("https://apph5.example/index/face"));
    }

    /**
     * 显示退出登录的dialog
     */
    public final void showExitLoginDialog() {
        // Confirming calls the presenter's logout with the account view and then closes the
        // dialog.
        DialogManager.getInstance().showMessageDialog(getContext(), R.string.confirm_exit_login, SweetAlertDialog.CUSTOM_IMAGE_TYPE, true, dialog -> {
            presenter.logout(this, tvAccount);
            dialog.dismiss();
        });
    }

    @Override
    public void showAuthUpdate(AppUpdateBean bean) {
        // An islatest of 1 means the app is current and shows the no-update message. Any other
        // value reads forced_update: "1" forces the update, "0" offers an optional update whose
        // callback cancels all version-checker tasks, and any other value shows nothing.
        int isLatest = bean.getIslatest();
        String isUpdate = bean.getInfo().getForced_update();
        if (1 != isLatest) {
            switch (isUpdate) {
                case "1":
                    // 1强制更新
                    AppUpdater.showForcedUpdate(bean, getBaseActivity());
                    break;
                case "0":
                    // 0可选择更新
                    AppUpdater.showUpdateWithCallback(bean, getBaseActivity(),
                            () -> AllenVersionChecker.getInstance().cancelAllMission());
                    break;
            }
        } else {
            ToastUtils.INSTANCE.showError(getString(R.string.no_update));
        }
    }

    @Override
    public void showAuthError(String message) {

        // With retryCount starting at 0, the first four errors each trigger another fetchToken,
        // because counts 0 to 3 pass the check. The fifth error sees 4 and shows the reset dialog.
        if (retryCount <= 3) {
            presenter.fetchToken(this);
            retryCount++;
            return;
        }

        // Confirming this dialog dismisses it and exits the whole app.
        showConfirmDialog(getString(R.string.common_service_reset_error), dialog -> {
            dialog.dismiss();

            ActivityStackApplication.exitApp();
        }, false);
    }

    @Override
    public void showAuthHint(String message) {
        showError(message);
    }

    @Override
    public void showAuthToken(SplashTokenBean bean) {
        showLoading();

        // Token and pass are written before AuthCodeLoginActivity starts, and finishAllActivities
        // runs last.
        SPUtils.getInstance().put("app_token_info", bean.getDratavel_token());
        SPUtils.getInstance().put("app_pass_info", bean.getDratavel_pass());

        Intent intent = new Intent(activity, AuthCodeLoginActivity.class);
        startActivity(intent);

        ActivityStackApplication.finishAllActivities();
    }

    @Override
    public void showLoggedOut() {
        // Locks on the class so that two logouts cannot interleave their key removal.
        synchronized (SettingFragment.class) {

            Set<String> keys = SPUtils.getInstance().getAll().keySet();

            // Keeps exactly four keys: the login account cache, the user account, the collection
            // guide switch and the update key. Every other preference is removed, including the
            // token, the pass and the verify flag.
            List<String> keysToRemove = Stream.of(keys)
                    .filter(key -> !key.equals("login_account_cache")
                            && !key.equals("user_account")
                            && !key.equals("switch_collection_guide")
                            && !key.equals("update_key"))
                    .toList();

            for (String key : keysToRemove) {
                SPUtils.getInstance().remove(key);
            }
        }

        // A new token is requested only after the old preferences have been removed.
        presenter.fetchToken(this);
    }
}
