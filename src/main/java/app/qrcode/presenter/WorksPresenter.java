/*
 * Posts four edition-related requests and hands each parsed response to the WorksView: edition
 * info, a lookup by QR transfer data, a default print number and a print number check. Every
 * request sends the inner data map as JSON with headers built from the stored context, and is
 * composed with RxSchedulers.bindFragment for the given fragment. A response code of 0 counts as
 * success; any other code sends the server's message to the view's error or warning method. The
 * calls are independent and share no state beyond context and view.
 */
package app.qrcode.presenter;

import android.content.Context;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.bean.JzsyRspBean;
import com.dratavel.galleren.bean.SeQrTransfer;
import com.dratavel.galleren.bean.WorksInfoBean;
import com.dratavel.galleren.config.AppConfig;
import com.dratavel.galleren.net.model.SimpleResponse;

import app.base.BasePresenter;
import app.cache.DialogManager;
import app.galleren.view.works.WorksView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目
 */
public class WorksPresenter extends BasePresenter<WorksView> {

    /**
     * Source of request headers for every call.
     */
    public Context context;
    public WorksView view;

    public WorksPresenter(Context context, WorksView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Returns before building a request when isViewAttached() is false; this is the only method
     * here with that check.
     */
    public void loadWorksInfo(MyRxFragment rxFragment, final String epUuid) {
        if (!isViewAttached()) return;
        HashMap<String, Object> data = new HashMap<>();
        data.put("ysp_edition_id", epUuid);
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        // The response is parsed as BaseBean of a WorksInfoBean list, and the list goes to
        // showWorksList unchanged.
        PostRequestHelper.postRequest(new TypeToken<BaseBean<List<WorksInfoBean>>>() {
                }.getType(), "https://api.example/app/works/info", AppConfig.INSTANCE.setHeaders(context)
                , GsonUtils.toJson(data), false)
                .compose(RxSchedulers.bindFragment(rxFragment))
                .subscribe(new ApiSubscriber<BaseBean<List<WorksInfoBean>>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showWarning(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<List<WorksInfoBean>> t) {
                        if (t.getCode() == 0) {
                            view.showWorksList(t.getData());
                        } else {
                            view.showWarning(t.getMsg());
                        }
                    }
                });
    }

    /**
     * qrcodeTransfer must not be null, since its getters are called directly.
     */
    public void loadSystages(MyRxFragment rxFragment, SeQrTransfer qrcodeTransfer) {
        HashMap<String, Object> data = new HashMap<>();

        // Both branches send qrcode, source, chip_id, ver_info and api_version "1"; rand and token
        // are added only when isMlFlag() is true.
        if (qrcodeTransfer.isMlFlag()) {
            data.put("qrcode", qrcodeTransfer.getQrcode());
            data.put("source", qrcodeTransfer.getSource());
            data.put("chip_id", qrcodeTransfer.getChip_id());
            data.put("rand", qrcodeTransfer.getRand());
            data.put("token", qrcodeTransfer.getToken());
            data.put("ver_info", qrcodeTransfer.getVer_info());
            data.put("api_version", "1");
        } else {
            data.put("qrcode", qrcodeTransfer.getQrcode());
            data.put("source", qrcodeTransfer.getSource());
            data.put("chip_id", qrcodeTransfer.getChip_id());
            data.put("ver_info", qrcodeTransfer.getVer_info());
            data.put("api_version", "1");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        PostRequestHelper.postRequest(new TypeToken<BaseBean<JzsyRspBean>>() {
                }.getType(), "https://api.example/app/zc/getSystages", AppConfig.INSTANCE.setHeaders(context)
                , GsonUtils.toJson(data), false).compose(RxSchedulers.bindFragment(rxFragment))
                .subscribe(new ApiSubscriber<BaseBean<JzsyRspBean>>() {
                    // Request errors and non-zero codes both go to showNetError.
                    @Override
                    public void _onError(String msg) {
                        view.showNetError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<JzsyRspBean> t) {
                        if (t.getCode() == 0) {
                            view.showJzsyResult(t.getData());
                        } else {
                            view.showNetError(t.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取默认编码值
     */
    public void loadDefPrintNumber(MyRxFragment rxFragment, String editionId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("ysp_edition_id", editionId);
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        // Parsed as BaseBean of Integer; a toast with the loading text appears when the request is
        // subscribed.
        PostRequestHelper.postRequest(new TypeToken<BaseBean<Integer>>() {
                }.getType(), "https://api.example/app/works/getDefPrintNumber", AppConfig.INSTANCE.setHeaders(context)
                , GsonUtils.toJson(data), false).compose(RxSchedulers.bindFragment(rxFragment))
                .doOnSubscribe(d -> {
                    view.showToast(rxFragment.getString(R.string.loading_get_print_number));
                }).subscribe(new ApiSubscriber<BaseBean<Integer>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showPrintNumberError(msg);
                        DialogManager.getInstance().dismissSafely();
                    }

                    @Override
                    public void _onNext(BaseBean<Integer> t) {
                        if (t.getCode() == 0) {
                            // Null data is shown as print number 0.
                            view.showDefaultPrintNumber(t.getData() == null ? 0 : t.getData());
                        } else {
                            view.showPrintNumberError(t.getMsg());
                        }
                        // Runs after both branches, and _onError does the same, so the
                        // DialogManager dialog closes on every outcome.
                        DialogManager.getInstance().dismissSafely();
                    }
                });
    }

    /**
     * 编码值检测
     */
    public void checkPrintNumber(MyRxFragment rxFragment, String editionId, String codeNumber) {
        // Sends the number to check as print_number; nothing in the response beyond its code is
        // read.
        HashMap<String, Object> data = new HashMap<>();
        data.put("ysp_edition_id", editionId);
        data.put("print_number", codeNumber);
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        PostRequestHelper.postRequest(new TypeToken<BaseBean<SimpleResponse>>() {
                }.getType(), "https://api.example/app/works/checkPrintNumber", AppConfig.INSTANCE.setHeaders(context)
                , GsonUtils.toJson(data), false).compose(RxSchedulers.bindFragment(rxFragment))
                .subscribe(new ApiSubscriber<BaseBean<SimpleResponse>>() {
                    @Override
                    public void _onError(String msg) {
                        // A failed request goes to showError, not to showPrintNumberInvalid.
                        view.showError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<SimpleResponse> t) {
                        if (t.getCode() == 0) {
                            // On success, the checked number itself is passed back so the view
                            // knows which value was accepted.
                            view.showPrintNumberValid(codeNumber);
                        } else {
                            // Any non-zero code means the number was rejected, with the server's
                            // message as the reason.
                            view.showPrintNumberInvalid(t.getMsg());
                        }
                    }
                });
    }
}
