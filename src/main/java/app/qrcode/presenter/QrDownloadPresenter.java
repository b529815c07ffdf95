/*
 * Drives the QR download screen. It pages through download logs, asks the server to generate QR
 * batches either by print number range or by log date, and shows a highlight guide. Each request
 * posts the inner data map as JSON with AppConfig headers, is composed with
 * RxSchedulers.bindFragment for the fragment, and reports to the QrView passed in. The two batch
 * requests share the same loading, result and error calls on the view and differ only in their
 * parameters and trailing mode value. Whether the guide repeats depends on the guide_switch
 * preference that GuideCallback clears.
 */
package app.qrcode.presenter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.bean.QrBatchBean;
import com.dratavel.galleren.bean.QrDownloadBean;
import com.dratavel.galleren.config.AppConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BasePresenter;
import app.galleren.view.works.QrView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码
 */
public final class QrDownloadPresenter extends BasePresenter<QrView> {

    /**
     * Receives every result and error from the requests below.
     */
    public final QrView view;

    public QrDownloadPresenter(QrView qrDownloadView) {
        super();
        view = qrDownloadView;
    }

    /**
     * 获取下载日志
     */
    public final void loadDownloadLogs(MyRxFragment rxFragment, int page,
                                       SmartRefreshLayout refreshLayout, SmartRefreshLayout loadMoreLayout, String ysp_id) {
        // Both layouts may be null, and each callback checks them before finishing refresh or
        // load-more. The request carries the current time in milliseconds, the page and a fixed
        // page size of 10.
        HashMap<String, Object> data = new HashMap<>();
        data.put("time", System.currentTimeMillis());
        data.put("page", page);
        data.put("page_size", 10);
        data.put("ysp_edition_id", ysp_id);
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        // The response is parsed through QrDownloadTypeToken as BaseBean of QrDownloadBean.
        PostRequestHelper.postRequest(new QrDownloadTypeToken().getType(), "https://api.example/app/works/logGroupDate", AppConfig.INSTANCE.setHeaders(rxFragment.getContext())
                , GsonUtils.toJson(data), false)
                .compose(RxSchedulers.bindFragment(rxFragment))

                .subscribe(new ApiSubscriber<BaseBean<QrDownloadBean>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showDownloadLogsError(msg);
                        // A failure ends both refresh and load-more with success false, so neither
                        // indicator stays active.
                        if (refreshLayout != null) refreshLayout.finishRefresh(false);
                        if (loadMoreLayout != null) loadMoreLayout.finishLoadMore(false);
                    }

                    @Override
                    public void _onNext(BaseBean<QrDownloadBean> t) {
                        if (t.getCode() == 0) {
                            view.showQrDownload(t.getData());
                            if (refreshLayout != null) refreshLayout.finishRefresh();
                            // An isEnd value of 1 marks the last page: load-more is closed with no
                            // more data, and it is also disabled when total is under 3. For
                            // example, a total of 2 disables load-more entirely, while a total of
                            // 8 only shows the no-more-data state.
                            if (t.getData() != null && t.getData().isEnd() == 1) {
                                if (loadMoreLayout != null) {
                                    loadMoreLayout.finishLoadMoreWithNoMoreData();
                                }
                                if (t.getData() != null && t.getData().getTotal() <
                                        3 && loadMoreLayout != null) {
                                    loadMoreLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // Any other isEnd value, including null data, just ends this
                                // load-more so the next page can be requested.
                                if (loadMoreLayout != null) loadMoreLayout.finishLoadMore();
                            }
                        } else {
                            // A non-zero code is handled like a failure, using the server's
                            // message.
                            view.showDownloadLogsError(t.getMsg());
                            if (refreshLayout != null) refreshLayout.finishRefresh(false);
                            if (loadMoreLayout != null) loadMoreLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * 批量生成二维码
     */
    public final void batchLogQrcode(MyRxFragment rxFragment, final String ysp_id, final String minNumber, final String maxNumber) {
        // Sends the current time, the edition, and the min and max print numbers as strings.
        HashMap<String, Object> data = new HashMap<>();
        data.put("time", System.currentTimeMillis());
        data.put("ysp_edition_id", ysp_id);
        data.put("min_print_number", minNumber);
        data.put("max_print_number", maxNumber);
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        PostRequestHelper.postRequest(new BatchQrTypeToken().getType(), "https://api.example/app/works/batchLogQrcode", AppConfig.INSTANCE.setHeaders(rxFragment.getContext())
                , GsonUtils.toJson(data), false)
                .compose(RxSchedulers.bindFragment(rxFragment))

                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable d) {
                        view.showLoading("请求中");
                    }
                })
                .subscribe(new ApiSubscriber<BaseBean<List<QrBatchBean>>>() {
                    @Override
                    public void _onError(String msg) {
                        view.hideLoading();
                        view.showBatchError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<List<QrBatchBean>> t) {
                        view.hideLoading();
                        if (t.getCode() == 0) {
                            // The range is passed as one string, so min "1" and max "50" give
                            // "1,50", with mode 1; batchLogQrcodeByDate passes the date with mode
                            // 2 instead.
                            view.showQrBatch(t.getData(), minNumber + "," + maxNumber, ysp_id, 1);
                        } else {
                            view.showBatchError(t.getMsg());
                        }
                    }
                });
    }

    /**
     * 批量生成二维码
     */
    public final void batchLogQrcodeByDate(MyRxFragment rxFragment, final String ysp_id,
                                           final String log_date) {
        // Same flow as batchLogQrcode, but the batch is selected by log date instead of by a
        // number range.
        HashMap<String, Object> data = new HashMap<>();
        data.put("time", System.currentTimeMillis());
        data.put("ysp_edition_id", ysp_id);
        data.put("logdate", log_date);
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        // Parsed through BatchLogDateTypeToken, which carries the same type as BatchQrTypeToken.
        PostRequestHelper.postRequest(new BatchLogDateTypeToken().getType(), "https://api.example/app/works/batchLogQrcodeByDate", AppConfig.INSTANCE.setHeaders(rxFragment.getContext())
                , GsonUtils.toJson(data), false)
                .compose(RxSchedulers.bindFragment(rxFragment))

                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable d) {
                        view.showLoading("请求中");
                    }
                })
                .subscribe(new ApiSubscriber<BaseBean<List<QrBatchBean>>>() {
                    @Override
                    public void _onError(String msg) {
                        view.hideLoading();
                        view.showBatchError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<List<QrBatchBean>> t) {
                        view.hideLoading();
                        if (t.getCode() == 0) {
                            // The date string fills the slot that holds "min,max" in
                            // batchLogQrcode.
                            view.showQrBatch(t.getData(), log_date, ysp_id, 2);
                        } else {
                            view.showBatchError(t.getMsg());
                        }
                    }
                });
    }

    /**
     * 添加引导层
     */
    public final void showGuide(MyRxFragment rxFragment, ViewGroup ll_guide) {
        // Both animations last 300 ms and keep their final alpha after finishing, so the page
        // stays fully visible after entering and hidden after leaving.
        AlphaAnimation animationIn = new AlphaAnimation(0f, 1F);
        animationIn.setDuration(300);
        animationIn.setFillAfter(true);
        AlphaAnimation animationOut = new AlphaAnimation(1F, 0f);
        animationOut.setDuration(300);
        animationOut.setFillAfter(true);
        HighlightOptions.Builder overlayBuilder = new HighlightOptions.Builder();
        // The tip sits above the highlighted view with an offset of 10, and GuideTipItem hides its
        // extra views.
        overlayBuilder.setRelativeGuide(new GuideTipItem(rxFragment, R.layout.guide_view_home, Gravity.TOP, 10));
        HighlightOptions overlay = overlayBuilder.build();
        GuidePage guidePage = GuidePage.newInstance();
        guidePage.setEnterAnimation(animationIn);
        guidePage.setExitAnimation(animationOut);
        // ll_guide is the only highlighted view on the single guide page.
        guidePage.addHighLightWithOptions(ll_guide, overlay);
        Builder builder = NewbieGuide.with(rxFragment);
        // alwaysShow follows the guide_switch preference, which defaults to false. GuideCallback
        // sets it to false as soon as the guide is shown, so a true value lasts for one showing
        // only.
        builder.setLabel("QrDownload");
        builder.alwaysShow(SPUtils.getInstance().getBoolean("guide_switch", false));
        builder.addGuidePage(guidePage);
        builder.setOnGuideChangedListener(new GuideCallback());
        builder.build().show();
    }
}
