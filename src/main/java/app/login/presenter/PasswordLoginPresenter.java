/*
 * Sends three POST requests for a screen that reports to a SplashView: a device token request, a
 * phone-and-password login, and a version check. Each method builds a flat map of fields,
 * serializes it with GsonUtils and posts it with headers made from the stored context. Each reply
 * is parsed into a BaseBean of the type its TypeToken names. Every chain is bound to the activity
 * passed in through RxSchedulers.bindActivity, and results return through the view kept since
 * construction. The methods share only view and context, and none of them depends on another
 * having run first.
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
import app.galleren.view.login.SplashView;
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

public class PasswordLoginPresenter extends BasePresenter<SplashView> {
    /**
     * Set only by the constructor; every response callback reports through it.
     */
    public SplashView view;
    /**
     * Read only to build request headers through AppConfig.INSTANCE.setHeaders on each call.
     */
    public Context context;

    public PasswordLoginPresenter(Context context, SplashView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Gathers device and app details and posts them to the token endpoint. A failed request passes
     * its message to showSplashHint. A code-0 reply hands its SplashTokenBean to showSplashToken,
     * and any other code calls no view method.
     */
    public void requestToken(MyRxAppCompatActivity activity) {
        Map<String, Object> authMap = new HashMap<>();
        String imei = "";
        // imei is never sent empty. Without READ_PHONE_STATE, or when getIMEI() returns an empty
        // string, it falls back to a random UUID with hyphens removed: 36 characters become 32 hex
        // digits. A fresh value is made on every call.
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
        // sys_uid is the Android ID and, unlike imei, has no fallback and is sent as returned.
        authMap.put("sys_uid", DeviceUtils.getAndroidID());
        authMap.put("brand", DeviceUtils.getManufacturer());
        authMap.put("model", DeviceUtils.getModel());
        // app_name is read from the string resource of the imported R class.
        authMap.put("app_name", StringUtils.getString(R.string.app_name));
        authMap.put("app_ver", AppUtils.getAppVersionName());
        // The version code is sent as a decimal string, for example 42 becomes "42".
        authMap.put("app_build", String.valueOf(AppUtils.getAppVersionCode()));
        // os_ver is the fixed string "1", the same value checkVersion builds with
        // String.valueOf(1).
        authMap.put("os_ver", "1");

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", authMap);
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
        // parse the reply as BaseBean<SplashTokenBean> instead of a raw BaseBean.
        Type type = new TypeToken<BaseBean<SplashTokenBean>>() {
        }.getType();
        // The body is authMap serialized on its own, so the device fields sit at the top level of
        // the JSON object.
        PostRequestHelper
                .postRequest(type, "https://api.shop.example/app/token/getToken", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(authMap), false)
                .compose(RxSchedulers.bindActivity(activity))
                .subscribe(new ApiSubscriber<BaseBean<SplashTokenBean>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showSplashHint(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<SplashTokenBean> baseBean) {
                        // Only code 0 counts as success. Other codes are dropped without any
                        // message.
                        if (baseBean.getCode() == 0) {
                            SplashTokenBean token = baseBean.getData();
                            view.showSplashToken(token);
                        }
                    }
                });
    }

    /**
     * Posts the phone and password exactly as given, with no trimming or empty check. Code 0 hands
     * the UserBean to showSplashUser. A non-zero code sends the server's msg to showSplashMessage,
     * and a failed request sends the error text to the same method.
     */
    public void login(MyRxAppCompatActivity activity, String loginName, String password) {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("phone", loginName);
        authMap.put("pwd", password);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", authMap);
        Type type = new TypeToken<BaseBean<UserBean>>() {
        }.getType();
        PostRequestHelper
                .postRequest(type, "https://api.shop.example/app/user/login", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(authMap), false)
                .compose(RxSchedulers.bindActivity(activity))
                .subscribe(new ApiSubscriber<BaseBean<UserBean>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showSplashMessage(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<UserBean> baseBean) {
                        if (baseBean.getCode() == 0) {
                            view.showSplashUser(baseBean.getData());
                        } else {

                            view.showSplashMessage(baseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the installed version name with os_ver "1". Code 0 passes the AppUpdateBean to
     * showSplashUpdate and a failed request goes to showSplashError. A non-zero code produces no
     * callback.
     */
    public void checkVersion(MyRxAppCompatActivity activity) {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("app_ver", AppUtils.getAppVersionName());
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
                        view.showSplashError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<AppUpdateBean> baseBean) {
                        if (baseBean.getCode() == 0) {
                            view.showSplashUpdate(baseBean.getData());
                        }
                    }
                });
    }
}
