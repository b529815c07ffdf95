/*
 * Works with two chip endpoints. One call fetches a rand value. The other submits a scanned chip
 * and QR code either to checkChip or to setSysStages, chosen by a connectivity flag. Both calls
 * post a flat map serialised by GsonUtils, with headers built from the stored context, and send
 * every result to the ChipView. The netConnect flag picks the endpoint and also which view methods
 * receive the answer, so the two modes report through different callbacks.
 */
package app.presenter.chip;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxAppCompatActivity;
import com.dratavel.galleren.bean.ChipRandBean;
import com.dratavel.galleren.bean.CodeRecordBean;
import com.dratavel.galleren.config.AppConfig;

import app.base.BasePresenter;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;
import app.galleren.view.chip.ChipView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class CheckChipPresenter extends BasePresenter<ChipView> {
    /**
     * Both fields are set by the constructor. The context is used only to build request headers.
     */
    public ChipView view;
    public Context context;

    public CheckChipPresenter(Context context, ChipView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Sends only the current time as a Long under "timestamp". ChipRandPresenter posts to the same
     * endpoint with the key "time" instead.
     */
    public void fetchChipRand(MyRxAppCompatActivity app) {
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", System.currentTimeMillis());
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        String url = "https://api.server.example/app/zc/getChipRand";
        PostRequestHelper.postRequest(new TypeToken<BaseBean<ChipRandBean>>() {
        }.getType(), url, AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindActivity(app))
                .subscribe(new ApiSubscriber<BaseBean<ChipRandBean>>() {
                    @Override
                    public void _onError(String message) {
                        // A failure calls showLoading before showing the message. A non-zero
                        // server code shows the message without showLoading.
                        view.showLoading();
                        view.showChipMessage(message);
                    }

                    @Override
                    public void _onNext(BaseBean<ChipRandBean> t) {
                        if (t.getCode() == 0) {
                            view.showChipRandom(t.getData());
                        } else {
                            view.showChipMessage(t.getMsg());
                        }
                    }
                });
    }

    /**
     * chipId is sent twice, as code_uid and as chip_id. The other arguments are placed in the map
     * unchecked, under the keys shown.
     */
    public void submitChip(MyRxAppCompatActivity app, boolean netConnect, String editionId, String chipId, String qrcode, String rand, String token, String version, String number, AppCompatTextView boundView) {
        Map<String, Object> map = new HashMap<>();
        map.put("ysp_edition_id", editionId);
        map.put("qrcode", qrcode);
        map.put("code_uid", chipId);
        map.put("rand", rand);
        map.put("token", token);
        map.put("ver_info", version);
        map.put("chip_id", chipId);
        map.put("print_number", number);
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        String url;
        // true selects checkChip and false selects setSysStages. Both callbacks read the same
        // captured flag again to choose their view method.
        if (netConnect) {
            url = "https://api.server.example/app/zc/checkChip";
        } else {
            url = "https://api.server.example/app/zc/setSysStages";
        }
        // Bound to boundView rather than to the activity, so the request follows that view.
        PostRequestHelper.postRequest(new TypeToken<BaseBean<CodeRecordBean>>() {
        }.getType(), url, AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindView(boundView))
                .subscribe(new ApiSubscriber<BaseBean<CodeRecordBean>>() {
                    @Override
                    public void _onError(String message) {
                        // The failure message goes to showChipHint in setSysStages mode and to
                        // showChipTitle in checkChip mode.
                        if (!netConnect) {
                            view.showChipHint(message);
                        } else {
                            view.showChipTitle(message);
                        }
                    }

                    @Override
                    public void _onNext(BaseBean<CodeRecordBean> t) {
                        // The reply is routed as follows. Success in setSysStages mode calls
                        // showChipCount with the code, which is always 0 on this path. Success in
                        // checkChip mode calls showChipPair with the qrcode and chipId that were
                        // sent. Failure in setSysStages mode calls showChipDetail with the code,
                        // msg, qrcode and chipId. Failure in checkChip mode calls showChipTitle
                        // with the msg.
                        if (t.getCode() == 0) {
                            if (!netConnect) {
                                view.showChipCount(t.getCode());
                            } else {
                                view.showChipPair(qrcode, chipId);
                            }
                        } else {
                            if (!netConnect) {
                                view.showChipDetail(t.getCode(), t.getMsg(), qrcode, chipId);
                            } else {
                                view.showChipTitle(t.getMsg());
                            }
                        }
                    }
                });
    }
}
