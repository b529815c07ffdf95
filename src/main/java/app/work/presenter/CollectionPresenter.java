/*
 * Drives the collections screen: it fetches pages of collections and runs a three-step first-use
 * guide over the upload, addition and QR-download controls. loadCollections posts a page number
 * and a title filter, reports the reply to the view, and closes the refresh and load-more
 * indicators of an optional SmartRefreshLayout. showGuide reads two SPUtils flags to decide
 * whether to reveal a sample collection item, and builds one highlight page per control with
 * shared fade animations. It then starts a NewbieGuide whose Controller is kept in a field so each
 * page's dismiss button can close it.
 */
package app.work.presenter;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.bean.CollectionsBean;
import com.dratavel.galleren.config.AppConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BasePresenter;
import app.galleren.view.collection.CollectionsView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class CollectionPresenter extends BasePresenter<CollectionsView> {
    /**
     * Receives every result of loadCollections; showGuide works on the views passed to it instead.
     */
    public CollectionsView view;
    /**
     * Controller of the guide most recently started by showGuide, null before the first call. The
     * dismiss buttons read it when clicked, not when they are built.
     */
    public Controller controller;

    public CollectionPresenter(CollectionsView collectionView) {
        super();
        this.view = collectionView;

    }

    /**
     * Fetches one page of collections filtered by title. The same call serves pull-to-refresh and
     * load-more, so any failure closes both indicators with false. refreshLayout may be null, in
     * which case only the view is updated.
     */
    public final void loadCollections(MyRxFragment rxFragment, int page, SmartRefreshLayout refreshLayout, String title) {
        Map params = new HashMap();
        params.put("time", System.currentTimeMillis());
        params.put("page", page);
        params.put("title", title);
        Type type = new CollectionTypeToken().getType();
        // built but never sent; the request body is made from params alone
        Map data = new HashMap();
        data.put("data", params);
        String url = "https://api.service.example/app/work_collection/myCollection";
        PostRequestHelper.postRequest(type, url, AppConfig.INSTANCE.setHeaders(rxFragment.getContext()), GsonUtils.toJson(params), false).compose(RxSchedulers.bindFragment(rxFragment)).subscribe(new ApiSubscriber<BaseBean<CollectionsBean>>() {

            @Override
            public void _onError(String errorMsg) {
                view.showCollectionError(errorMsg);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(false);
                }

                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void _onNext(BaseBean<CollectionsBean> t) {
                if (t.getCode() == 0) {
                    view.showCollections(t.getData());
                    // The view receives the data before any indicator is closed.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    CollectionsBean data = t.getData();
                    // An isEnd() value of 1 marks the last page, and finishLoadMoreWithNoMoreData
                    // stops further load-more. Example: isEnd() 1 ends paging; isEnd() 0, or a
                    // null data object, closes load-more normally so the next page can still be
                    // requested.
                    if (data != null && (data.isEnd() == 1)) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {

                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                } else {
                    // A non-zero code is handled like a transport error: the message goes to the
                    // view and both indicators close as failed.
                    view.showCollectionError(t.getMsg());
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(false);
                    }

                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore(false);
                    }
                }

            }
        });
    }

    /**
     * Highlights llUpload, llAddition and llQrDownload in that order as steps 1/3 to 3/3. ryCommon
     * and llItemCollections go to GuideVisibilityListener, which hides the list while the guide is
     * up. When the guide is removed, it hides the sample item and shows the list again.
     */
    public final void showGuide(final MyRxFragment rxFragment, final LinearLayoutCompat llUpload, final LinearLayoutCompat llAddition, final LinearLayoutCompat llQrDownload, final RecyclerView ryCommon, final LinearLayoutCompat llItemCollections, final TextView mTvPopTouch) {

        // guide_switch is off by default; when on, it reveals the sample item on every call. The
        // same flag also drives alwaysShow below.
        if (SPUtils.getInstance().getBoolean("guide_switch", false)) {
            llItemCollections.setVisibility(View.VISIBLE);
            llItemCollections.findViewById(R.id.ivItemCollections).setBackgroundResource(R.drawable.ic_sample);
            ((TextView) llItemCollections.findViewById(R.id.tvItemName)).setText("新手引导");

        }
        // switch_collection_guide defaults to true, so the first call shows the sample item.
        // Writing false right after means later calls skip this block, and only guide_switch can
        // show the item again.
        if (SPUtils.getInstance().getBoolean("switch_collection_guide", true)) {
            llItemCollections.setVisibility(View.VISIBLE);
            llItemCollections.findViewById(R.id.ivItemCollections).setBackgroundResource(R.drawable.ic_sample);
            ((TextView) llItemCollections.findViewById(R.id.tvItemName)).setText("新手引导");
            SPUtils.getInstance().put("switch_collection_guide", false);
        }
        // The same fade-in and fade-out instances are shared by all three pages. Each lasts 300
        // ms, and setFillAfter(true) keeps the final alpha after the animation ends.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setFillAfter(true);
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setFillAfter(true);
        HighlightOptions.Builder personalGuide = new HighlightOptions.Builder();
        // The trailing 30 is passed the same way to every page's RelativeGuide.
        personalGuide.setRelativeGuide(new RelativeGuide(R.layout.guide_view_list, Gravity.BOTTOM, 30) {
            @Override
            public void onLayoutInflated(View view) {
                super.onLayoutInflated(view);
                llItemCollections.setVisibility(View.VISIBLE);
                llItemCollections.findViewById(R.id.ivItemCollections).setBackgroundResource(R.drawable.ic_sample);
                ((TextView) llItemCollections.findViewById(R.id.tvItemName)).setText("新手引导");
                final TextView tvContent = view.findViewById(R.id.tv_content);
                TextView tvPosition = view.findViewById(R.id.tv_position);
                ImageView ivArrow = view.findViewById(R.id.ivArrow);
                TextView tvDismiss = view.findViewById(R.id.tv_dismiss);
                tvDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        controller.remove();
                    }
                });
                ivArrow.setVisibility(View.GONE);
                tvContent.setText(rxFragment.getString(R.string.guide_collection_pop_upload));
                tvPosition.setText("1/3");
            }
        });

        // built, but not attached to any guide page
        personalGuide.build();

        HighlightOptions.Builder uploadGuide = new HighlightOptions.Builder();

        uploadGuide.setRelativeGuide(new RelativeGuide(R.layout.guide_view_list, Gravity.BOTTOM, 30) {
            @Override
            public void onLayoutInflated(View view) {
                super.onLayoutInflated(view);
                // Every bubble is inflated from the same guide_view_list layout with its arrow
                // hidden. The pages differ only in text, step label and, on the last page, the
                // next button's text.
                final TextView tvContent = view.findViewById(R.id.tv_content);
                TextView tvPosition = view.findViewById(R.id.tv_position);
                ImageView ivArrow = view.findViewById(R.id.ivArrow);
                TextView tvDismiss = view.findViewById(R.id.tv_dismiss);
                // Dismiss calls remove() through the field at click time, which closes the whole
                // guide from any step.
                tvDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        controller.remove();
                    }
                });
                ivArrow.setVisibility(View.GONE);
                tvContent.setText(rxFragment.getString(R.string.guide_collection_upload));
                tvPosition.setText("1/3");
            }
        });

        HighlightOptions uploadOverLay = uploadGuide.build();
        HighlightOptions.Builder additionGuide = new HighlightOptions.Builder();
        // Bubble for step 2/3, placed at Gravity.BOTTOM of llAddition.
        additionGuide.setRelativeGuide(new RelativeGuide(R.layout.guide_view_list, Gravity.BOTTOM, 30) {
            @Override
            public void onLayoutInflated(View view) {
                final TextView tvContent = view.findViewById(R.id.tv_content);
                TextView tvPosition = view.findViewById(R.id.tv_position);
                ImageView ivArrow = view.findViewById(R.id.ivArrow);
                TextView tvDismiss = view.findViewById(R.id.tv_dismiss);
                tvDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        controller.remove();
                    }


                });
                ivArrow.setVisibility(View.GONE);
                tvContent.setText(rxFragment.getString(R.string.guide_collection_addition));
                tvPosition.setText("2/3");
            }
        });

        HighlightOptions additionOverLay = additionGuide.build();
        HighlightOptions.Builder qrGuide = new HighlightOptions.Builder();
        qrGuide.setRelativeGuide(new RelativeGuide(R.layout.guide_view_list, Gravity.BOTTOM, 30) {
            @Override
            public void onLayoutInflated(View view) {
                final TextView tvContent = view.findViewById(R.id.tv_content);
                TextView tvPosition = view.findViewById(R.id.tv_position);
                ImageView ivArrow = view.findViewById(R.id.ivArrow);
                TextView tvDismiss = view.findViewById(R.id.tv_dismiss);
                TextView tvNext = view.findViewById(R.id.tv_next);
                // Being the last step, this page relabels the next button with the guide_finish
                // string; the earlier pages keep the layout's own text.
                tvNext.setText(rxFragment.getString(R.string.guide_finish));
                tvDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        controller.remove();
                    }


                });
                ivArrow.setVisibility(View.GONE);
                tvContent.setText(rxFragment.getString(R.string.guide_collection_download));
                tvPosition.setText("3/3");
            }
        });

        HighlightOptions qrOverLay = qrGuide.build();
        // Pages are added below in upload, addition, QR order, which makes the step order match
        // the 1/3, 2/3, 3/3 labels.
        GuidePage uploadPage = GuidePage.newInstance();
        uploadPage.setEnterAnimation(fadeInAnimation);
        uploadPage.setExitAnimation(fadeOutAnimation);
        uploadPage.addHighLightWithOptions(llUpload, uploadOverLay);
        GuidePage additionPage = GuidePage.newInstance();
        additionPage.setEnterAnimation(fadeInAnimation);
        additionPage.setExitAnimation(fadeOutAnimation);
        additionPage.addHighLightWithOptions(llAddition, additionOverLay);
        GuidePage qrPage = GuidePage.newInstance();
        qrPage.setEnterAnimation(fadeInAnimation);
        qrPage.setExitAnimation(fadeOutAnimation);
        qrPage.addHighLightWithOptions(llQrDownload, qrOverLay);
        // NewbieGuide is bound to the fragment; guide_collection labels this guide, and alwaysShow
        // is tied to the guide_switch flag.
        Builder guideBuilder = NewbieGuide.with(rxFragment);
        guideBuilder.alwaysShow(SPUtils.getInstance().getBoolean("guide_switch", false));
        guideBuilder.setLabel("guide_collection");
        guideBuilder.addGuidePage(uploadPage);
        guideBuilder.addGuidePage(additionPage);
        guideBuilder.addGuidePage(qrPage);
        // The guide's show and remove events switch the list and the sample item through
        // GuideVisibilityListener.
        guideBuilder.setOnGuideChangedListener(new GuideVisibilityListener(ryCommon, llItemCollections));
        Controller controller = guideBuilder.build();
        // The field must be assigned before show() is called, because the dismiss listeners read it
        // through this.controller. The local variable shadows the field.
        this.controller = controller;
        controller.show();
    }
}
