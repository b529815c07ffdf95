/*
 * Sends two POST requests for an addition view and routes the replies to it. Each method puts a
 * millisecond timestamp and its arguments into a map, serialises that map with GsonUtils as the
 * body, and adds headers built from the fragment's context. It then composes the call with
 * RxSchedulers.bindFragment before subscribing. A reply with code 0 goes to the view's success
 * method; any other code, or a transport error, goes to showError.
 */
package app.work.presenter;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.bean.AdditionListBean;
import com.dratavel.galleren.config.AppConfig;
import com.dratavel.galleren.net.model.SimpleResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BasePresenter;
import app.galleren.view.collection.AdditionView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdditionPresenter extends BasePresenter<AdditionView> {
    /**
     * Set once in the constructor and read inside the subscriber callbacks when a reply arrives.
     */
    public AdditionView view;

    public AdditionPresenter(AdditionView additionView) {
        super();
        this.view = additionView;

    }

    /**
     * Loads the additions for one log_coding_id and ysp_edition_id pair. refreshLayout must not be
     * null, because every callback calls finishRefresh on it without a check; the spinner stops on
     * success, on an error code and on a transport error.
     */
    public final void loadWorkDetail(MyRxFragment rxFragment, String log_coding_id, String ysp_edition_id, final SmartRefreshLayout refreshLayout) {
        Map params = new HashMap();
        params.put("time", System.currentTimeMillis());
        params.put("log_coding_id", log_coding_id);
        params.put("ysp_edition_id", ysp_edition_id);
        // Passed to PostRequestHelper as the reply's target type, a BaseBean wrapping the list.
        Type type = new AdditionListTypeToken().getType();
        // built but never sent; the request body is made from params alone
        Map data = new HashMap();
        data.put("data", params);
        PostRequestHelper.postRequest(type, "https://api.service.example/app/work_collection/workProductDetail", AppConfig.INSTANCE.setHeaders(rxFragment.getContext()), GsonUtils.toJson(params), false).compose(RxSchedulers.bindFragment(rxFragment)).subscribe(new ApiSubscriber<BaseBean<List<AdditionListBean>>>() {

            @Override
            public void _onError(String message) {
                refreshLayout.finishRefresh();
                view.showError(message);
            }

            @Override
            public void _onNext(BaseBean<List<AdditionListBean>> t) {
                // Example: code 0 hands getData() to showAdditionList as is, even when it is null;
                // code 1 shows getMsg() as an error. In both cases the refresh is finished after
                // the view has been updated.
                if (t.getCode() == 0) {
                    view.showAdditionList(t.getData());
                } else {
                    view.showError(t.getMsg());
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Sends the whole additions list under the key append. No refresh layout is involved, so only
     * the view hears the outcome, and the server's msg text reaches it on success as well as on
     * failure.
     */
    public final void appendAdditions(MyRxFragment rxFragment, String log_coding_id, List<AdditionListBean> additions) {
        Map params = new HashMap();
        params.put("time", System.currentTimeMillis());
        params.put("log_coding_id", log_coding_id);
        params.put("append", additions);
        Type type = new AppendTypeToken().getType();
        // built but never sent; the request body is made from params alone
        Map data = new HashMap();
        data.put("data", params);
        PostRequestHelper.postRequest(type, "https://api.service.example/app/works/append", AppConfig.INSTANCE.setHeaders(rxFragment.getContext()), GsonUtils.toJson(params), false).compose(RxSchedulers.bindFragment(rxFragment)).subscribe(new ApiSubscriber<SimpleResponse>() {

            @Override
            public void _onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void _onNext(SimpleResponse t) {
                if (t.code == 0) {
                    view.showAppendSuccess(t.msg);
                } else {
                    view.showError(t.msg);
                }
            }
        });
    }
}
