/*
 * Sends three account requests (logout, device token fetch and version check) and reports each
 * outcome to the AuthView held by the presenter. Every method builds a flat map of fields,
 * serialises that map with GsonUtils, adds headers built by AppConfig from the stored context, and
 * subscribes through ApiSubscriber. ApiSubscriber sends failures to _onError and parsed bodies to
 * _onNext. Each call is tied to a lifecycle by an RxSchedulers transformer: logout to a text view,
 * the other two to the passed fragment.
 */
package app.presenter.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.SplashTokenBean;
import com.dratavel.galleren.config.AppConfig;
import com.dratavel.galleren.net.model.SimpleResponse;

import app.base.BasePresenter;
import app.cache.ToastUtils;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;
import app.galleren.view.token.AuthView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.jessyan.autosize.R;

public class AccountPresenter extends BasePresenter<AuthView> {
    /**
     * Context is used only to build request headers. The view receives every result callback. Both
     * are public and set by the constructor.
     */
    public Context context;
    public AuthView view;

    public AccountPresenter(Context context, AuthView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Posts a logout that carries only the current time in milliseconds, as a string under
     * "dratavel-ts". The request is bound to viewById through bindView rather than to a fragment.
     */
    public void logout(MyRxFragment app, AppCompatTextView viewById) {
        Map<String, Object> map = new HashMap<>();
        map.put("dratavel-ts", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        String url = "https://api.server.example/app/user/logout";
        PostRequestHelper.postRequest(new TypeToken<SimpleResponse>() {
        }.getType(), url, AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindView(viewById))
                .doOnSubscribe(new Consumer<Disposable>() {
                    // doOnSubscribe runs as the subscription starts, so this toast shows before
                    // any reply arrives.
                    @Override
                    public void accept(Disposable sub) {
                        view.showToast("正在退出登录");
                    }
                })
                .subscribe(new ApiSubscriber<SimpleResponse>() {
                    // A failure reported by ApiSubscriber goes to the same showAuthHint that a
                    // non-zero server code uses, after showLoading.
                    @Override
                    public void _onError(String message) {
                        view.showLoading();
                        view.showAuthHint(message);
                    }

                    @Override
                    public void _onNext(SimpleResponse t) {
                        view.showLoading();
                        // showLoading runs for every server answer; only code 0 reaches
                        // showLoggedOut.
                        if (t.code == 0) {
                            view.showLoggedOut();
                        } else {
                            view.showAuthHint(t.msg);
                        }
                    }
                });
    }

    /**
     * Reading the device id through PhoneUtils.getIMEI() happens only when PermissionUtils.isGranted accepts READ_PHONE_STATE.
     */
    @SuppressLint("MissingPermission")
    public void fetchToken(MyRxFragment app) {
        Map<String, Object> map = new HashMap<>();

        // With READ_PHONE_STATE granted the IMEI is used; otherwise a random 32-character id is
        // made.
        String deviceId;
        if (PermissionUtils.isGranted(new String[]{"android.permission.READ_PHONE_STATE"})) {
            deviceId = PhoneUtils.getIMEI();
        } else {
            // A UUID string is 36 characters with four dashes, so removing them leaves 32 hex
            // characters. A new one is made on each call, so the value differs between calls.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }

        // Also catches a null or empty result from PhoneUtils.getIMEI(), so "imei" is never null or empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }

        map.put("imei", deviceId);
        map.put("sys_ver", DeviceUtils.getSDKVersionName());
        map.put("sys_uid", DeviceUtils.getAndroidID());
        map.put("brand", DeviceUtils.getManufacturer());
        map.put("model", DeviceUtils.getModel());
        map.put("app_name", StringUtils.getString(R.string.app_name));
        map.put("app_ver", AppUtils.getAppVersionName());
        map.put("app_build", String.valueOf(AppUtils.getAppVersionCode()));
        // os_ver is the fixed string "1", as it is in checkVersion.
        map.put("os_ver", "1");
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        String url = "https://api.server.example/app/token/getToken";
        PostRequestHelper.postRequest(new TypeToken<BaseBean<SplashTokenBean>>() {
        }.getType(), url, AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindFragment(app))
                .subscribe(new ApiSubscriber<BaseBean<SplashTokenBean>>() {
                    @Override
                    public void _onError(String message) {
                        view.showLoading();
                        view.showAuthError(message);
                        // Both failure paths also pass the message to LogUtils.d after showing it.
                        LogUtils.d(message);
                    }

                    @Override
                    public void _onNext(BaseBean<SplashTokenBean> t) {
                        // Only the success branch skips showLoading and hands the token payload to
                        // showAuthToken. The server-error and failure paths call showLoading
                        // first.
                        if (t.getCode() == 0) {
                            SplashTokenBean data = t.getData();
                            view.showAuthToken(data);
                        } else {
                            view.showLoading();
                            view.showAuthError(t.getMsg());
                            LogUtils.d(t.getMsg());
                        }
                    }
                });
    }

    /**
     * Posts the installed version name with os_ver "1". The fragment both binds the request and
     * supplies the fallback text for a failed check.
     */
    public void checkVersion(MyRxFragment app) {
        Map<String, Object> map = new HashMap<>();
        map.put("app_ver", AppUtils.getAppVersionName());
        map.put("os_ver", String.valueOf(1));
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        String url = "https://api.server.example/app/start/checkVersion";
        PostRequestHelper.postRequest(new TypeToken<BaseBean<AppUpdateBean>>() {
        }.getType(), url, AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindFragment(app))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable sub) {
                        view.showToast("检查版本中");
                    }
                })
                .subscribe(new ApiSubscriber<BaseBean<AppUpdateBean>>() {
                    @Override
                    public void _onError(String message) {
                        // Failures are shown as a global toast rather than through the view, and
                        // showLoading follows.
                        ToastUtils.INSTANCE.showInfo(message);
                        view.showLoading();
                    }

                    @Override
                    public void _onNext(BaseBean<AppUpdateBean> t) {
                        if (t.getCode() == 0) {
                            view.showAuthUpdate(t.getData());
                        } else {
                            // If a non-zero code arrives without msg, the fragment's
                            // check_version_fail string is toasted instead, so a missing message
                            // still yields text.
                            ToastUtils.INSTANCE.showInfo(t.getMsg() == null ? app.getString(com.dratavel.codepersonal.R.string.check_version_fail) : t.getMsg());
                        }
                        // Runs after either branch, so every parsed reply ends with showLoading.
                        // In fetchToken, by contrast, success skips it.
                        view.showLoading();
                    }
                });
    }
}
