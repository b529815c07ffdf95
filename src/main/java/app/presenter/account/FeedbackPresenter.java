/*
 * Requests a temporary upload credential and submits user feedback, and reports the results to a
 * TempTokenView. Both methods post a flat field map serialised by GsonUtils, with headers built
 * from the fragment's context, and bind the call to that fragment through RxSchedulers. The parse
 * types come from the named TypeToken subclasses TempTokenType and FeedbackResponseType. In both
 * methods, failures and refused requests are shown as ToastUtils toasts rather than through the
 * view.
 */
package app.presenter.account;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.bean.TcTempToken;
import com.dratavel.galleren.config.AppConfig;
import com.dratavel.galleren.net.model.SimpleResponse;

import app.base.BasePresenter;
import app.cache.ToastUtils;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;
import app.galleren.view.token.TempTokenView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class FeedbackPresenter extends BasePresenter<TempTokenView> {
    /**
     * Final and set by the constructor. It receives every callback from both requests.
     */
    public final TempTokenView view;

    public FeedbackPresenter(TempTokenView feedbackView) {
        this.view = feedbackView;
    }

    /**
     * Sends only the current time under "timestamp". The concatenation with "" leaves it a decimal
     * string of epoch milliseconds.
     */
    public final void fetchTempToken(MyRxFragment rxFragment) {
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", "" + String.valueOf(System.currentTimeMillis()));
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        String url = "https://api.server.example/app/token/getQcloudTempToken";
        PostRequestHelper.postRequest(new TempTokenType().getType(), url,
                AppConfig.INSTANCE.setHeaders(rxFragment.getContext()), GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindFragment(rxFragment))
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Runs when the subscription starts, so the toast appears before any reply.
                    @Override
                    public final void accept(Disposable sub) {
                        view.showToast("正在提交");
                    }
                })
                .subscribe(new ApiSubscriber<BaseBean<TcTempToken>>() {
                    @Override
                    public void _onError(String message) {
                        view.showLoading();
                        ToastUtils.INSTANCE.showInfo(message);
                    }

                    @Override
                    public void _onNext(BaseBean<TcTempToken> t) {
                        // Code 0 passes the payload to showTempToken without showLoading. Any
                        // other code calls showLoading and toasts the server message.
                        if (t.getCode() == 0) {
                            view.showTempToken(t.getData());
                        } else {
                            view.showLoading();
                            ToastUtils.INSTANCE.showInfo(t.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the contact text, picture URL and content, with the time stored as a Long rather than
     * as the string used in fetchTempToken. None of the arguments is checked, so each goes into
     * the map exactly as given.
     */
    public final void submitFeedback(MyRxFragment rxFragment, String concat, String picUrl, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("time", System.currentTimeMillis());
        map.put("concat", concat);
        map.put("pic_url", picUrl);
        map.put("content", content);
        Map<String, Object> data = new HashMap<>();
        Type type = new FeedbackResponseType().getType();
        data.put("data", map);
        String url = "https://api.server.example/app/feedback/feedbackCommit";
        PostRequestHelper.postRequest(type, url, AppConfig.INSTANCE.setHeaders(rxFragment.getContext()),
                GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindFragment(rxFragment))
                .subscribe(new ApiSubscriber<SimpleResponse>() {
                    @Override
                    public void _onError(String message) {
                        view.showLoading();
                        ToastUtils.INSTANCE.showInfo(message);
                    }

                    @Override
                    public void _onNext(SimpleResponse t) {
                        // showLoading runs for every parsed reply. On code 0 the server's msg goes
                        // to showFeedbackCommitted; otherwise it is toasted.
                        view.showLoading();
                        if (t.code == 0) {
                            view.showFeedbackCommitted(t.msg);
                        } else {
                            ToastUtils.INSTANCE.showInfo(t.msg);
                        }
                    }
                });
    }
}
