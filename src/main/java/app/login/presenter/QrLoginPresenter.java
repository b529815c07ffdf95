/*
 * Handles QR-code login for a UserView in two steps. scanQrCode posts the code URL and token once
 * and reports whether the scan was accepted. pollQrLogin posts the same pair again every five
 * seconds until the server reports a login or a cancellation, or until fifty replies have arrived.
 * Polling keeps its progress in two public presenter fields, which are shared by every poll this
 * presenter starts. Both requests use headers built from the stored context and are bound to the
 * given activity.
 */
package app.login.presenter;

import android.content.Context;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxAppCompatActivity;
import com.dratavel.galleren.bean.UserBean;
import com.dratavel.galleren.config.AppConfig;

import app.base.BasePresenter;
import app.galleren.view.login.UserView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class QrLoginPresenter extends BasePresenter<UserView> {
    /**
     * Receives both login results and every hint or error.
     */
    public UserView view;
    /**
     * Read only to build the headers for each request.
     */
    public Context context;

    public QrLoginPresenter(Context context, UserView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * retryCount and lastCode live on the presenter; each pollQrLogin starts retryCount again, and
     * every response sets lastCode before the stop check reads it. lastCode starts at 1 so the
     * stop check cannot end polling before any response has set it.
     */
    public int retryCount = 0;
    public int lastCode = 1;

    /**
     * Each round is one POST, and after its reply completes, repeatWhen decides whether to wait
     * and subscribe again. A transport error ends the chain through _onError and is not repeated,
     * because repeatWhen reacts only to completion. Trace: reply 1 sets retryCount to 1, and since
     * 50 > 1 a new request follows 5 s later. Reply 50 sets it to 50 and polling stops, so there
     * are at most 50 requests and 49 waits, about 245 s plus request time.
     */
    public void pollQrLogin(MyRxAppCompatActivity activity, String qrcodeUrl, String qrcodeToken) {
        // Reset so each new poll gets a full 50 rounds. lastCode is not reset, but the first reply
        // overwrites it before any check reads it.
        retryCount = 0;
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("qrcode_url", qrcodeUrl);
        authMap.put("token", qrcodeToken);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", authMap);
        Type type = new TypeToken<BaseBean<UserBean>>() {
        }.getType();
        PostRequestHelper
                .postRequest(type, "https://api.shop.example/app/user/qrcodeLogin", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(authMap), false)
                .compose(RxSchedulers.bindActivity(activity))
                .repeatWhen(flowable -> ((Observable<Object>) flowable).flatMap((Function<Object, ObservableSource<?>>) value -> {
                    // ask again after 5 s, at most 50 times, until login succeeded or was cancelled
                    if (50 > retryCount && 0 != lastCode && 11023 != lastCode) {
                        return Observable.just(1).delay(5000, TimeUnit.MILLISECONDS);
                    } else {
                        return Observable.empty();
                    }
                }))
                .subscribe(new ApiSubscriber<BaseBean<UserBean>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showUserHint(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<UserBean> baseBean) {
                        // Stored first so the repeat check after this round reads this reply's
                        // code.
                        lastCode = baseBean.getCode();
                        // Code 0 ends polling with the user, and 11023 ends it with the cancel
                        // hint. Any other code shows nothing and lets polling continue.
                        if (baseBean.getCode() == 0) {
                            UserBean user = baseBean.getData();
                            view.showUserInfo(user);
                        } else if (11023 == baseBean.getCode()) {
                            view.showUserHint(StringUtils.getString(R.string.login_cancel));
                        }
                        // Counts every reply, whatever its code; this is the value the 50-round
                        // limit compares.
                        retryCount++;
                    }
                });
    }

    /**
     * A code-0 reply (the scan was accepted) goes to showQrScanned. Every other outcome, including
     * transport errors, reaches showUserError.
     */
    public void scanQrCode(MyRxAppCompatActivity activity, String qrcodeUrl, String qrcodeToken) {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("qrcode_url", qrcodeUrl);
        authMap.put("token", qrcodeToken);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", authMap);
        // A raw BaseBean is enough, since only the code and msg of the reply are read.
        Type type = new TypeToken<BaseBean>() {
        }.getType();
        // Sent once with no repeat, and it does not touch retryCount or lastCode.
        PostRequestHelper
                .postRequest(type, "https://api.shop.example/app/user/qrcodeScan", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(authMap), false)
                .compose(RxSchedulers.bindActivity(activity))
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void _onError(String msg) {
                        view.showUserError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean baseBean) {
                        if (baseBean.getCode() == 0) {
                            view.showQrScanned();
                        } else if (baseBean.getCode() == 10007) {//token出错
                            view.showUserError(StringUtils.getString(R.string.login_token_error));
                        } else {
                            view.showUserError(baseBean.getMsg());
                        }
                    }
                });
    }
}
