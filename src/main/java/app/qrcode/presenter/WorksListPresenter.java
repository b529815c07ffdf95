/*
 * Backs the works list screen with three jobs: fetching a page of works with a cache fallback,
 * deleting an edition, and running a three-page newbie guide over views of the main fragment. The
 * two network methods follow the same pattern: a string map serialized as the body, headers from
 * AppConfig, lifecycle binding to the fragment, and a code of 0 for success, with every other
 * outcome sent to the matching error callback. The guide shares state through two fields. guide
 * holds the built controller that the dismiss buttons remove, and currentStep follows the page
 * change listener and is reset when the guide is removed.
 */
package app.qrcode.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.cache.CacheMode;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.bean.WorksListBean;
import com.dratavel.galleren.config.AppConfig;
import com.dratavel.galleren.net.model.SimpleResponse;
import com.dratavel.galleren.ui.fragment.home.MainFragment;

import app.base.BasePresenter;
import app.galleren.view.works.WorksListView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WorksListPresenter extends BasePresenter<WorksListView> {
    public WorksListView view;
    public Context context;
    /**
     * Stays null until showGuide builds the controller. The dismiss lambdas read this field when
     * they are clicked, not when they are created.
     */
    public Controller guide;
    /**
     * Holds the last state value from the page change listener and goes back to 0 in onRemoved.
     */
    public int currentStep;

    public WorksListPresenter(Context context, WorksListView view) {
        super();
        this.context = context;
        this.view = view;
    }

    public void loadWorksList(MyRxFragment fragment, String type, String page, String title) {
        Map<String, String> param=new HashMap<>();
        param.put("type", type);
        param.put("page", page);
        param.put("title", title);
        // Page size is fixed at 20 for every request; page is passed through as the caller's
        // string.
        param.put("page_size", "20");
        Map<String, Object> data=new HashMap<>();
        data.put("data", param);
        Type responseType = new TypeToken<BaseBean<WorksListBean>>() {
        }.getType();

        // With REQUEST_FAILED_READ_CACHE the network is tried first, and this cache entry is read
        // only when the request fails. The key holds type, page and title, so the fallback is the
        // last list stored for this same request.
        String cacheKey =  "main_list_cache_key_" + type + "_" + page + "_" + title;

        PostRequestHelper.postRequest(responseType, "https://api.service.example/app/works/lists", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(param), cacheKey, CacheMode.REQUEST_FAILED_READ_CACHE, false)
                .compose(RxSchedulers.bindFragment(fragment))
                .subscribe(new ApiSubscriber<BaseBean<WorksListBean>>() {
                    @Override
                    public void _onNext(BaseBean<WorksListBean> baseBean) {
                        if (baseBean.getCode() == 0) {
                            // Cached data read after a network failure also arrives here, so the
                            // view cannot tell a cached list from a fresh one.
                            view.showWorksListItems(baseBean.getData());
                        } else {
                            view.showListLoadError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        view.showListLoadError(message);
                    }
                });
    }

    //删除作品集
    public void deleteEdition(MyRxFragment fragment, String editionId) {
        Map<String, String> map=new HashMap<>();
        map.put("ysp_edition_id", editionId);
        Map<String, Object> data=new HashMap<>();
        data.put("data", map);
        // SimpleResponse is read through its public code and msg fields and not through getters.
        Type responseType = new TypeToken<SimpleResponse>() {
        }.getType();

        // Not cached: a failed delete must not be answered from a stored body, nor a delete's
        // answer stored in the list's place.
        PostRequestHelper.postRequest(responseType, "https://api.service.example/app/works/delEdition", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(map), false)
                .compose(RxSchedulers.bindFragment(fragment))
                .subscribe(new ApiSubscriber<SimpleResponse>() {
                    @Override
                    public void _onNext(SimpleResponse baseBean) {
                        // On success the view is told of the delete rather than handed
                        // refreshed data. Errors pass their message to showDeleteError.
                        if (baseBean.code == 0) {
                            view.showDeleted();
                        } else {
                            view.showDeleteError(baseBean.msg);
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        view.showDeleteError(message);
                    }
                });
    }

    //引导页
    public void showGuide(MainFragment fragment, View btnCreate, View toolbarRightImg, View tvPopTouch, ViewGroup llPopView, RecyclerView recyclerView, LinearLayoutCompat llListPopView, LinearLayoutCompat settingsGroup) {

        // Both animations last 300 ms. setFillAfter keeps the final alpha, and the same two
        // objects are shared by all three pages.
        AlphaAnimation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(300);
        enterAnimation.setFillAfter(true);
        AlphaAnimation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(300);
        exitAnimation.setFillAfter(true);

        HighlightOptions.Builder builder1 = new HighlightOptions.Builder();
        // The hint layout is placed at Gravity.BOTTOM of the highlight, and 30 is passed as the
        // library's offset argument.
        builder1.setRelativeGuide(new RelativeGuide(R.layout.guide_view_list, Gravity.BOTTOM, 30) {
            @Override
            public void onLayoutInflated(View view) {
                super.onLayoutInflated(view);
                TextView content = view.findViewById(R.id.tv_content);
                TextView position = view.findViewById(R.id.tv_position);
                ImageView arrowLeft = view.findViewById(R.id.ivArrow);
                TextView dismiss= view.findViewById(R.id.tv_dismiss);
                // The dismiss button removes the whole guide and does not just skip this page; it
                // depends on guide being assigned before the user can click.
                dismiss.setOnClickListener(view1 -> guide.remove());
                arrowLeft.setVisibility(View.GONE);
                content.setText(fragment.getString(R.string.guide_create_works_hint));
                // Position labels are fixed strings. They must stay in step with the three pages
                // added to guideBuilder.
                position.setText("1/3");
            }
        });
        HighlightOptions overlay1 = builder1.build();

        HighlightOptions.Builder builder2 = new HighlightOptions.Builder();
        builder2.setRelativeGuide(new RelativeGuide(R.layout.guide_view_list, Gravity.BOTTOM, 30) {
            @Override
            public void onLayoutInflated(View view) {
                super.onLayoutInflated(view);
                TextView content = view.findViewById(R.id.tv_content);
                TextView position = view.findViewById(R.id.tv_position);
                ImageView arrowLeft = view.findViewById(R.id.ivArrow);
                TextView dismiss= view.findViewById(R.id.tv_dismiss);
                arrowLeft.setVisibility(View.GONE);
                dismiss.setOnClickListener(view1 -> guide.remove());
                content.setText(fragment.getString(R.string.guide_touch_chips_hint));
                position.setText("2/3");
            }
        });
        HighlightOptions overlay2 = builder2.build();

        HighlightOptions.Builder builder3 = new HighlightOptions.Builder();
        // The last page uses the two-argument constructor. It hides dismiss with INVISIBLE, which
        // keeps the layout space, and relabels the next view with the finish string.
        builder3.setRelativeGuide(new RelativeGuide(R.layout.guide_view_list, 3) {
            @Override
            public void onLayoutInflated(View view) {
                super.onLayoutInflated(view);
                TextView content = view.findViewById(R.id.tv_content);
                TextView position = view.findViewById(R.id.tv_position);
                ImageView arrowLeft = view.findViewById(R.id.ivArrow);
                TextView dismiss= view.findViewById(R.id.tv_dismiss);
                TextView next= view.findViewById(R.id.tv_next);
                next.setText(fragment.getString(R.string.guide_finish));
                dismiss.setVisibility(View.INVISIBLE);
                arrowLeft.setVisibility(View.GONE);
                content.setText(fragment.getString(R.string.guide_list_setting));
                position.setText("3/3");
            }
        });
        HighlightOptions overlay3 = builder3.build();

        GuidePage page1 = GuidePage.newInstance();
        page1.setEnterAnimation(enterAnimation);
        page1.setExitAnimation(exitAnimation);
        page1.addHighLightWithOptions(btnCreate, overlay1);

        GuidePage page2 = GuidePage.newInstance();
        page2.setEnterAnimation(enterAnimation);
        page2.setExitAnimation(exitAnimation);
        // toolbarRightImg is highlighted without options, so on this page only tvPopTouch carries
        // the hint layout.
        page2.addHighLight(toolbarRightImg);
        page2.addHighLightWithOptions(tvPopTouch,overlay2);

        // The settings target is searched inside settingsGroup, which onShowed makes visible, so
        // the page 3 highlight points at a shown view.
        View settings = settingsGroup.findViewById(R.id.guide_iv_setting);

        GuidePage page3 = GuidePage.newInstance();
        page3.setEnterAnimation(enterAnimation);
        page3.setExitAnimation(exitAnimation);
        page3.addHighLight(llListPopView);
        page3.addHighLightWithOptions(settings,overlay3);

        Builder guideBuilder = NewbieGuide.with(fragment);
        // The preference guide_switch, false by default, decides whether the guide is forced to
        // show. When it is false, showing depends on the library's record for the label set next.
        guideBuilder.alwaysShow(SPUtils.getInstance().getBoolean("guide_switch", false));
        // This label names the guide in the library's show record, so changing it separates the
        // new guide from users who have already seen it.
        guideBuilder.setLabel("guide_2");
        // Pages are added in the order page1, page2, page3, which matches the 1/3 to 3/3
        // labels.
        guideBuilder.addGuidePage(page1);
        guideBuilder.addGuidePage(page2);
        guideBuilder.addGuidePage(page3);
        // Each state change sets both groups. llPopView is visible only at 1 and llListPopView only
        // at 2, and any other value hides both.
        guideBuilder.setOnPageChangedListener((state) -> {
            currentStep = state;
            if (currentStep == 1) {
                llPopView.setVisibility(View.VISIBLE);
            } else {
                llPopView.setVisibility(View.GONE);
            }
            if (currentStep == 2) {
                llListPopView.setVisibility(View.VISIBLE);
            } else {
                llListPopView.setVisibility(View.GONE);
            }
        });
        guideBuilder.setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller guideController) {
                // While the guide is up, the settings group is shown and the list is hidden with
                // INVISIBLE, which keeps its layout space.
                settingsGroup.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRemoved(Controller guideController) {
                // Removal undoes both the page listener and onShowed: the pop groups are hidden,
                // currentStep goes back to 0, the settings group is hidden and the list is shown
                // again. This holds whether the guide is dismissed early or finished.
                llPopView.setVisibility(View.GONE);
                llListPopView.setVisibility(View.GONE);
                currentStep = 0;
                settingsGroup.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
        // guide is assigned before show() is called, so the dismiss listeners, which run only
        // after the pages have been laid out, find the controller they call remove on.
        guide = guideBuilder.build();
        guide.show();
    }

}
