/*
 * Fetches a chip rand value and passes it, or an error message, to a ChipRandView. The request
 * carries the current time in milliseconds under "time". It is serialised by GsonUtils with
 * headers from the stored context and bound to the given activity by RxSchedulers. Failures and
 * non-zero codes both end in showChipRandError, so the view has a single error path.
 */
package app.presenter.chip;

import android.content.Context;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxAppCompatActivity;
import com.dratavel.galleren.bean.ChipRandBean;
import com.dratavel.galleren.config.AppConfig;

import app.base.BasePresenter;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;
import app.galleren.view.chip.ChipRandView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ChipRandPresenter extends BasePresenter<ChipRandView> {
    /**
     * Both fields are set by the constructor. The context is used only to build request headers.
     */
    public ChipRandView view;
    public Context context;

    public ChipRandPresenter(Context context, ChipRandView view) {
        this.view = view;
        this.context = context;
    }

    public void fetchChipRand(MyRxAppCompatActivity app) {
        Map<String, Object> map = new HashMap<>();
        map.put("time", System.currentTimeMillis());
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        String url = "https://api.server.example/app/zc/getChipRand";
        PostRequestHelper.postRequest(new TypeToken<BaseBean<ChipRandBean>>() {
        }.getType(), url, AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindActivity(app))
                .subscribe(new ApiSubscriber<BaseBean<ChipRandBean>>() {
                    @Override
                    public void _onError(String message) {
                        view.showChipRandError(message);
                    }

                    @Override
                    public void _onNext(BaseBean<ChipRandBean> t) {
                        // Code 0 delivers the payload to showChipRand. Any other code forwards the
                        // server's msg to showChipRandError.
                        if (t.getCode() == 0) {
                            view.showChipRand(t.getData());
                        } else {
                            view.showChipRandError(t.getMsg());
                        }
                    }
                });
    }
}
