/*
 * Drives three home-screen features. showHomeGuide builds one NewbieGuide page per tile through
 * guidePage and shows the pages in a fixed order. checkAppVersion and loadMessageRedPoint each
 * POST a Gson-written JSON map through PostRequestHelper with AppConfig headers and handle the
 * parsed BaseBean in an ApiSubscriber. Update results go to the view field, while the unread
 * result sets the given red-dot view directly.
 */
package app.home.presenter;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.AppUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.MessageBean;
import com.dratavel.galleren.config.AppConfig;
import com.dratavel.galleren.ui.fragment.HomeFragment;
import com.google.gson.reflect.TypeToken;

import app.base.BasePresenter;
import app.galleren.view.AppUpdateView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Home screen: the first-run guide over the six tiles, the unread-message dot and the update
 * check that runs when the network comes back.
 */
public class HomePresenter extends BasePresenter<AppUpdateView> {
    /**
     * Strong reference set by the constructor and used by checkAppVersion; it is separate from the
     * weak reference that BasePresenter keeps after attachView.
     */
    public AppUpdateView view;

    public HomePresenter(AppUpdateView view) {
        this.view = view;
    }

    /**
     * One guide page per tile, shown once (NewbieGuide remembers the label).
     */
    public void showHomeGuide(HomeFragment fragment, AppCompatImageView ivBump, AppCompatImageView ivCode,
                              AppCompatImageView ivCollect, AppCompatImageView ivMessage,
                              AppCompatImageView ivPurchase, AppCompatImageView ivScan) {
        Builder builder = NewbieGuide.with(fragment);
        builder.setLabel("home_guide");
        // Pages run in this order (scan, bump, code, message, collect, purchase), not the
        // parameter order, and only the purchase page is marked last.
        builder.addGuidePage(guidePage(fragment, ivScan, R.string.guide_home_scan, false));
        builder.addGuidePage(guidePage(fragment, ivBump, R.string.guide_home_bump, false));
        builder.addGuidePage(guidePage(fragment, ivCode, R.string.guide_home_code, false));
        builder.addGuidePage(guidePage(fragment, ivMessage, R.string.guide_home_message, false));
        builder.addGuidePage(guidePage(fragment, ivCollect, R.string.guide_home_collect, false));
        builder.addGuidePage(guidePage(fragment, ivPurchase, R.string.guide_home_purchase, true));
        builder.build().show();
    }

    /**
     * Each page highlights one tile with the tip layout placed below it; the tip texts are filled
     * in when that layout is inflated, and the last page's button says finish instead of next.
     */
    public final GuidePage guidePage(final HomeFragment fragment, View tile, final int tipRes, final boolean last) {
        RelativeGuide tip = new RelativeGuide(R.layout.guide_home_tip, Gravity.BOTTOM, 10) {
            @Override
            public void onLayoutInflated(View view) {
                super.onLayoutInflated(view);
                TextView tvContent = view.findViewById(R.id.tv_guide_content);
                TextView tvNext = view.findViewById(R.id.tv_guide_next);
                tvContent.setText(fragment.getString(tipRes));
                tvNext.setText(last ? R.string.guide_finish : R.string.guide_next);
            }
        };
        // The RelativeGuide travels inside the highlight options, which ties the tip to this
        // tile's highlight.
        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(tip).build();
        return GuidePage.newInstance().addHighLightWithOptions(tile, options);
    }

    /**
     * The same request as the settings screen's manual check; the result goes to
     * view.showAppUpdate, a failure to view.showUpdateError.
     */
    public void checkAppVersion(MyRxFragment fragment) {
        Map<String, Object> map = new HashMap<>();
        map.put("app_ver", AppUtils.getAppVersionName());
        map.put("os_ver", String.valueOf(1));
        // The request body is {app_ver, os_ver}, with the version name taken from the installed
        // package.
        String url = "https://api.server.example/app/start/checkVersion";
        // The TypeToken keeps the generic type BaseBean<AppUpdateBean> for parsing; the final
        // false sends the body unencrypted.
        PostRequestHelper.<BaseBean<AppUpdateBean>>postRequest(new TypeToken<BaseBean<AppUpdateBean>>() {
        }.getType(), url, AppConfig.INSTANCE.setHeaders(fragment.getContext()), GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindFragment(fragment))
                .subscribe(new ApiSubscriber<BaseBean<AppUpdateBean>>() {
                    @Override
                    public void _onError(String message) {
                        view.showUpdateError(message);
                    }

                    @Override
                    public void _onNext(BaseBean<AppUpdateBean> t) {
                        // Only code 0 with data counts as an answer. For example, code 0 with null
                        // data, or any other code, reports the server's msg as an update error.
                        if (t.getCode() == 0 && t.getData() != null) {
                            view.showAppUpdate(t.getData());
                        } else {
                            view.showUpdateError(t.getMsg());
                        }
                    }
                });
    }

    /**
     * The red dot shows while the account has an unread message (is_read 0).
     */
    public void loadMessageRedPoint(HomeFragment fragment, final AppCompatTextView redPoint) {
        Map<String, Object> map = new HashMap<>();
        // The body carries only the current time in milliseconds, as a string.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String url = "https://api.server.example/app/message/isRead";
        PostRequestHelper.<BaseBean<MessageBean>>postRequest(new TypeToken<BaseBean<MessageBean>>() {
        }.getType(), url, AppConfig.INSTANCE.setHeaders(fragment.getContext()), GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindFragment(fragment))
                .subscribe(new ApiSubscriber<BaseBean<MessageBean>>() {
                    @Override
                    public void _onError(String message) {
                        // A failed request hides the dot instead of leaving its earlier state.
                        redPoint.setVisibility(View.GONE);
                    }

                    @Override
                    public void _onNext(BaseBean<MessageBean> t) {
                        // The dot is visible only for code 0 with data present and isRead 0. For
                        // example, isRead 1, null data or a non-zero code all hide it.
                        boolean unread = t.getCode() == 0 && t.getData() != null && t.getData().isRead() == 0;
                        redPoint.setVisibility(unread ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
