/*
 * Sends the scan data held in a SeQrTransfer to the getSystages endpoint and passes the parsed
 * result, or an error message, to a ChipResultView. Twelve transfer fields are copied into a flat
 * map and an api_version of "1" is added. The map is serialised by GsonUtils with headers from the
 * stored context. No RxSchedulers lifecycle transformer is applied here. The call only chooses the
 * io scheduler for the request and the main thread for the callbacks.
 */
package app.presenter.chip;

import android.content.Context;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.JzsyRspBean;
import com.dratavel.galleren.bean.SeQrTransfer;
import com.dratavel.galleren.config.AppConfig;

import app.base.BasePresenter;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.galleren.view.chip.ChipResultView;

import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SysStagePresenter extends BasePresenter<ChipResultView> {
    public ChipResultView view;
    public Context context;

    public SysStagePresenter(Context context, ChipResultView view) {
        this.view = view;
        this.context = context;
    }

    /**
     * Each getter's value is put in the map as returned, so a null transfer field becomes a null
     * entry.
     */
    public void fetchSysStages(SeQrTransfer transfer) {
        Map<String, Object> map = new HashMap<>();
        map.put("qrcode", transfer.getQrcode());
        map.put("type", transfer.getType());
        map.put("qrcode_url", transfer.getQrcode_url());
        map.put("longitude", transfer.getLongitude());
        map.put("latitude", transfer.getLatitude());
        map.put("address", transfer.getAddress());
        map.put("scan_type", transfer.getScan_type());
        map.put("source", transfer.getSource());
        map.put("token", transfer.getToken());
        map.put("rand", transfer.getRand());
        map.put("chip_id", transfer.getChip_id());
        map.put("ver_info", transfer.getVer_info());

        map.put("api_version", "1");
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        String url = "https://api.server.example/app/zc/getSystages";
        PostRequestHelper.postRequest(new TypeToken<BaseBean<JzsyRspBean>>() {
        }.getType(), url, AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(map), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean<JzsyRspBean>>() {
                    @Override
                    public void _onError(String message) {
                        view.showChipResultError(message);
                    }

                    @Override
                    public void _onNext(BaseBean<JzsyRspBean> t) {
                        if (t.getCode() == 0) {
                            // The code passed to showChipResult is always 0 on this branch.
                            view.showChipResult(t.getCode(), t.getData());
                        } else {
                            view.showChipResultError(t.getMsg());
                        }
                    }
                });
    }
}
