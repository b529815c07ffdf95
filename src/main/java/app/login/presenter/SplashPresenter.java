package app.login.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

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

import h.j.a.a.b_2;
import h.j.a.a.i_2;
import h.j.a.a.r_2;
import h.j.a.a.s;
import h.j.a.a.t;
import h.j.a.a.w;
import h.q.b.u.a_2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.jessyan.autosize.R;

/**
 * Presenter for the splash screen. It requests a token and checks for an update, reporting to a
 * TokenView.
 */
public class SplashPresenter extends BasePresenter<TokenView> {
    public TokenView view;
    public Context context;

    public SplashPresenter(Context context, TokenView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The lint warning is silenced. s.a() is reached only on the branch where r_2.a accepts
     * READ_PHONE_STATE.
     */
    @SuppressLint("MissingPermission")
    public void requestToken(MyRxAppCompatActivity activity) {
        Map<String, Object> authMap = new HashMap<>();
        String imei = "";
        if (r_2.a(Manifest.permission.READ_PHONE_STATE)) {
            imei = s.a();
        } else {
            imei = UUID.randomUUID().toString().replace("-", "");
        }
        // Also catches an empty result from s.a(). The fallback is a 32-hex-digit UUID with no
        // hyphens, new on every call.
        if (TextUtils.isEmpty(imei)) {
            imei = UUID.randomUUID().toString().replace("-", "");
        }
        authMap.put("imei", imei);
        authMap.put("sys_ver", i_2.d());
        authMap.put("sys_uid", i_2.a());
        authMap.put("brand", i_2.b());
        authMap.put("model", i_2.c());
        authMap.put("app_name", w.a(R.string.app_name));
        authMap.put("app_ver", b_2.d());
        authMap.put("app_build", String.valueOf(b_2.c()));
        authMap.put("os_ver", "1");

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", authMap);
        Type type = new a_2<BaseBean<SplashTokenBean>>() {
        }.getType();
        PostRequestHelper
                .postRequest(type, "https://api.shop.example/app/token/getToken", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(authMap), false)
                .a(RxSchedulers.bindActivity(activity))
                .a(new ApiSubscriber<BaseBean<SplashTokenBean>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showTokenHint(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<SplashTokenBean> baseBean) {
                        // Only code 0 reaches showTokenSplash; other codes make no view call.
                        if (baseBean.getCode() == 0) {
                            SplashTokenBean token = baseBean.getData();
                            view.showTokenSplash(token);
                        }
                    }
                });
    }

    /**
     * Unlike the other checkVersion methods, a non-zero code is shown too. Both it and transport
     * errors reach showTokenError.
     */
    public void checkVersion(MyRxAppCompatActivity activity) {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("app_ver", b_2.d());
        authMap.put("os_ver", String.valueOf(1));
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", authMap);
        Type type = new a_2<BaseBean<AppUpdateBean>>() {
        }.getType();
        PostRequestHelper
                .postRequest(type, "https://api.shop.example/app/start/checkVersion", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(authMap), false)
                .a(RxSchedulers.bindActivity(activity))
                .a(new ApiSubscriber<BaseBean<AppUpdateBean>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showTokenError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<AppUpdateBean> baseBean) {
                        if (baseBean.getCode() == 0) {
                            view.showTokenUpdate(baseBean.getData());
                            // Runs only after a code-0 response, and after showTokenUpdate has
                            // been called.
                            t.b().b("update_key", 1);
                        } else {
                            view.showTokenError(baseBean.getMsg());
                        }
                    }
                });
    }
}
