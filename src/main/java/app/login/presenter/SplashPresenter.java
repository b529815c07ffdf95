/*
 * Supports a splash screen through a TokenView with two independent requests. One sends device and
 * app details to the token endpoint and passes back a SplashTokenBean. The other sends the
 * installed version to the version check endpoint and passes back an AppUpdateBean. Both post a
 * flat JSON map with headers built from the stored context, bound to the given activity through
 * RxSchedulers.bindActivity. Only checkVersion leaves state behind: on success it stores an
 * update_key flag in the default SPUtils preferences.
 */
package app.login.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxAppCompatActivity;
import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.SplashTokenBean;
import com.dratavel.galleren.config.AppConfig;

import app.base.BasePresenter;
import app.galleren.view.login.TokenView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.jessyan.autosize.R;

public class SplashPresenter extends BasePresenter<TokenView> {
    /**
     * Receives the token, the update info and every error; set once in the constructor.
     */
    public TokenView view;
    /**
     * Read only to build the headers for each request.
     */
    public Context context;

    public SplashPresenter(Context context, TokenView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The lint warning is silenced. PhoneUtils.getIMEI() is reached only on the branch where
     * PermissionUtils.isGranted accepts READ_PHONE_STATE.
     */
    @SuppressLint("MissingPermission")
    public void requestToken(MyRxAppCompatActivity activity) {
        Map<String, Object> authMap = new HashMap<>();
        String imei = "";
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            imei = PhoneUtils.getIMEI();
        } else {
            imei = UUID.randomUUID().toString().replace("-", "");
        }
        // Also catches an empty result from getIMEI(). The fallback is a 32-hex-digit UUID with no
        // hyphens, new on every call.
        if (TextUtils.isEmpty(imei)) {
            imei = UUID.randomUUID().toString().replace("-", "");
        }
        authMap.put("imei", imei);
        authMap.put("sys_ver", DeviceUtils.getSDKVersionName());
        // sys_uid is the Android ID and, unlike imei, has no fallback and is sent as returned.
        authMap.put("sys_uid", DeviceUtils.getAndroidID());
        authMap.put("brand", DeviceUtils.getManufacturer());
        authMap.put("model", DeviceUtils.getModel());
        authMap.put("app_name", StringUtils.getString(R.string.app_name));
        authMap.put("app_ver", AppUtils.getAppVersionName());
        // The version code is sent as a decimal string, for example 7 becomes "7".
        authMap.put("app_build", String.valueOf(AppUtils.getAppVersionCode()));
        // os_ver is the fixed string "1", the same value checkVersion builds with
        // String.valueOf(1).
        authMap.put("os_ver", "1");

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", authMap);
        Type type = new TypeToken<BaseBean<SplashTokenBean>>() {
        }.getType();
        // The body is authMap serialized as a flat JSON object.
        PostRequestHelper
                .postRequest(type, "https://api.shop.example/app/token/getToken", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(authMap), false)
                .compose(RxSchedulers.bindActivity(activity))
                .subscribe(new ApiSubscriber<BaseBean<SplashTokenBean>>() {
                    @Override
                    public void _onError(String msg) {
                        // Only transport or parsing failures reach this hint method.
                        view.showTokenHint(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<SplashTokenBean> baseBean) {
                        // Non-zero codes are ignored here, unlike checkVersion, which reports them
                        // through showTokenError.
                        if (baseBean.getCode() == 0) {
                            SplashTokenBean token = baseBean.getData();
                            view.showTokenSplash(token);
                        }
                    }
                });
    }

    /**
     * Sends the version name and os_ver "1". A failed request and a non-zero code both go to
     * showTokenError, so the view gets an error for every outcome except success.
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
                        view.showTokenError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<AppUpdateBean> baseBean) {
                        if (baseBean.getCode() == 0) {
                            // The view is updated first and the flag is written after it, so if
                            // showTokenUpdate throws, update_key is not saved.
                            view.showTokenUpdate(baseBean.getData());
                            // Written as 1 on every successful check, whatever the AppUpdateBean
                            // contains, and never cleared in this class.
                            SPUtils.getInstance().put("update_key", 1);
                        } else {
                            view.showTokenError(baseBean.getMsg());
                        }
                    }
                });
    }
}
