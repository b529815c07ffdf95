/*
 * Drives a phone-number login through a LoginView. It fetches a device token, asks the server to
 * send an auth code to a number, logs in with that number and code, and checks the app version.
 * Each method turns its inputs into a flat map and posts it as JSON with headers built from the
 * stored context. The reply is parsed into a BaseBean of the type its TypeToken fixes, and the
 * chain is bound to the given activity with RxSchedulers.bindActivity. The class keeps no number
 * or code between sendAuthCode and phoneLogin, so the caller supplies both on each call.
 */
package app.login.presenter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxAppCompatActivity;
import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.SplashTokenBean;
import com.dratavel.galleren.bean.UserBean;
import com.dratavel.galleren.config.AppConfig;

import app.base.BasePresenter;
import app.galleren.view.login.LoginView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.jessyan.autosize.R;

public class PhoneLoginPresenter extends BasePresenter<LoginView> {
    /**
     * Target of every response callback; set once in the constructor.
     */
    public LoginView view;
    /**
     * Read only to build the headers for each request.
     */
    public Context context;

    public PhoneLoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Sends the same device fields as the splash token request. A failure reaches showTokenError,
     * and a code-0 reply hands the SplashTokenBean to showLoginToken. Any other code calls no view
     * method.
     */
    public void requestToken(MyRxAppCompatActivity activity) {
        Map<String, Object> authMap = new HashMap<>();
        String imei = "";
        // imei is never sent empty. Without READ_PHONE_STATE, or when getIMEI() returns an empty
        // string, a random UUID is used with its four hyphens removed: 36 characters become 32 hex
        // digits. That value is new on every call.
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            imei = PhoneUtils.getIMEI();
        } else {
            imei = UUID.randomUUID().toString().replace("-", "");
        }
        if (TextUtils.isEmpty(imei)) {
            imei = UUID.randomUUID().toString().replace("-", "");
        }
        authMap.put("imei", imei);
        authMap.put("sys_ver", DeviceUtils.getSDKVersionName());
        // sys_uid carries the Android ID and has no fallback like imei does.
        authMap.put("sys_uid", DeviceUtils.getAndroidID());
        authMap.put("brand", DeviceUtils.getManufacturer());
        authMap.put("model", DeviceUtils.getModel());
        authMap.put("app_name", StringUtils.getString(R.string.app_name));
        authMap.put("app_ver", AppUtils.getAppVersionName());
        // app_build is the version code as a decimal string, for example 120 becomes "120".
        authMap.put("app_build", String.valueOf(AppUtils.getAppVersionCode()));
        // The fixed os_ver "1" matches what checkVersion sends.
        authMap.put("os_ver", "1");

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", authMap);
        Type type = new TypeToken<BaseBean<SplashTokenBean>>() {
        }.getType();
        // authMap itself is serialized as the body, so the server receives the device fields at
        // the top level.
        PostRequestHelper
                .postRequest(type, "https://api.shop.example/app/token/getToken", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(authMap), false)
                .compose(RxSchedulers.bindActivity(activity))
                .subscribe(new ApiSubscriber<BaseBean<SplashTokenBean>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showTokenError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<SplashTokenBean> baseBean) {
                        if (baseBean.getCode() == 0) {
                            SplashTokenBean token = baseBean.getData();
                            view.showLoginToken(token);
                        }
                    }
                });
    }

    /**
     * Posts only the phone number, without validation, to the auth-code endpoint. On code 0 the
     * reply's data string goes to showLoginHint. Otherwise the server msg, or the transport error,
     * goes to showPhoneError.
     */
    public void sendAuthCode(MyRxAppCompatActivity activity, String phoneNumber) {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("phone", phoneNumber);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", authMap);
        // BaseBean<String> makes Gson read the data field as a plain string, not an object.
        Type type = new TypeToken<BaseBean<String>>() {
        }.getType();
        PostRequestHelper
                .postRequest(type, "https://api.shop.example/app/user/sendAuthCode", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(authMap), false)
                .compose(RxSchedulers.bindActivity(activity))
                .subscribe(new ApiSubscriber<BaseBean<String>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showPhoneError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<String> baseBean) {
                        if (baseBean.getCode() == 0) {
                            view.showLoginHint(baseBean.getData());
                        } else {
                            view.showPhoneError(baseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the phone number and auth code together. Code 0 delivers the UserBean to
     * showLoginUser. A non-zero code and a failed request are both reported through
     * showRegisterError.
     */
    public void phoneLogin(MyRxAppCompatActivity activity, String phoneNumber, String authCode) {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("phone", phoneNumber);
        authMap.put("auth_code", authCode);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", authMap);
        Type type = new TypeToken<BaseBean<UserBean>>() {
        }.getType();
        PostRequestHelper
                .postRequest(type, "https://api.shop.example/app/user/phoneLogin", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(authMap), false)
                .compose(RxSchedulers.bindActivity(activity))
                .subscribe(new ApiSubscriber<BaseBean<UserBean>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showRegisterError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<UserBean> baseBean) {
                        if (baseBean.getCode() == 0) {
                            view.showLoginUser(baseBean.getData());
                        } else {
                            view.showRegisterError(baseBean.getMsg());

                        }
                    }
                });
    }

    /**
     * Reports the installed version name with os_ver "1". A failure goes to showLoginError, and
     * code 0 passes the AppUpdateBean to showLoginUpdate. A non-zero code is not reported.
     */
    public void checkVersion(MyRxAppCompatActivity activity) {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("app_ver", AppUtils.getAppVersionName());
        // String.valueOf(1) yields "1", the same string requestToken puts in literally.
        authMap.put("os_ver", String.valueOf(1));

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", authMap);
        Type type = new TypeToken<BaseBean<AppUpdateBean>>() {
        }.getType();
        PostRequestHelper
                .postRequest(type, "https://api.shop.example/app/start/checkVersion", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(authMap), false)
                .compose(RxSchedulers.bindActivity(activity))
                .subscribe(new ApiSubscriber<BaseBean<AppUpdateBean>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showLoginError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<AppUpdateBean> baseBean) {
                        if (baseBean.getCode() == 0) {
                            view.showLoginUpdate(baseBean.getData());
                        }
                    }
                });
    }
}
