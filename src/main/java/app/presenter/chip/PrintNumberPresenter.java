/*
 * Asks the server to check a print number for an edition and reports the outcome to a
 * ChipErrorView. The edition id and number go into a flat map serialised by GsonUtils, with
 * headers from the stored context, and the call is bound to the activity by RxSchedulers. The
 * serial captured from the arguments is echoed to the view on both success and server refusal, so
 * the view knows which number the answer refers to.
 */
package app.presenter.chip;

import android.content.Context;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxAppCompatActivity;
import com.dratavel.galleren.config.AppConfig;
import com.dratavel.galleren.net.model.SimpleResponse;

import app.base.BasePresenter;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;
import app.galleren.view.chip.ChipErrorView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class PrintNumberPresenter extends BasePresenter<ChipErrorView> {
    public ChipErrorView view;
    public Context context;

    public PrintNumberPresenter(Context context, ChipErrorView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Neither argument is checked before it is put in the map. The reply is parsed as a BaseBean
     * wrapping SimpleResponse, but only its code and msg are read.
     */
    public void checkPrintNumber(MyRxAppCompatActivity app, String editionId, String serial) {
        Map<String, Object> map = new HashMap<>();
        map.put("ysp_edition_id", editionId);
        map.put("print_number", serial);
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        String url = "https://api.server.example/app/works/checkPrintNumber";
        PostRequestHelper.postRequest(new TypeToken<BaseBean<SimpleResponse>>() {
        }.getType(), url, AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindActivity(app))
                .subscribe(new ApiSubscriber<BaseBean<SimpleResponse>>() {
                    @Override
                    public void _onError(String message) {
                        view.showChipError(message);
                    }

                    @Override
                    public void _onNext(BaseBean<SimpleResponse> t) {
                        // Code 0 calls showChipNotice with the serial. Other codes call
                        // showChipFailure with the serial and msg. A failure without a parsed
                        // reply reaches showChipError with only the message.
                        if (t.getCode() == 0) {
                            view.showChipNotice(serial);
                        } else {
                            view.showChipFailure(serial, t.getMsg());
                        }
                    }
                });
    }
}
