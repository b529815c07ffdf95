package app.work.presenter;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.bean.CollectionsBean;
import com.dratavel.galleren.config.AppConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import h.j.a.a.t;
import app.base.BasePresenter;
import app.galleren.view.collection.CollectionsView;
import app.media.BottomAnchorStyle;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class CollectionPresenter extends BasePresenter<CollectionsView> {
    public CollectionsView view;
    /**
     * Null until showGuide has run. Every dismiss listener in showGuide reads this field when
     * clicked, not when built.
     */
    public h.g.a.a.b.b_2 controller;

    public static final CollectionsView getCollectionView(CollectionPresenter obj) {
        return obj.view;
    }

    public static final h.g.a.a.b.b_2 getController(CollectionPresenter obj) {
        return obj.controller;
    }

    public CollectionPresenter(CollectionsView collectionView) {
        super();
        this.view = collectionView;

    }

    /**
     * page and title are sent unchanged. refreshLayout may be null, and every call on it is
     * guarded.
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
        PostRequestHelper.postRequest(type, url, AppConfig.INSTANCE.setHeaders(rxFragment.getContext()), GsonUtils.toJson(params), false).a(RxSchedulers.bindFragment(rxFragment)).a(new ApiSubscriber<BaseBean<CollectionsBean>>() {

            @Override
            public void _onError(String errorMsg) {
                // The error path and the non-zero-code path below make the same pair of layout
                // calls with false.
                getCollectionView(CollectionPresenter.this).showCollectionError(errorMsg);
                if (refreshLayout != null) {
                    refreshLayout.b(false);
                }

                if (refreshLayout != null) {
                    refreshLayout.g(false);
                }
            }

            @Override
            public void _onNext(BaseBean<CollectionsBean> t) {
                // Only code 0 counts as success. Any other code is treated like a transport error.
                if (t.getCode() == 0) {
                    getCollectionView(CollectionPresenter.this).showCollections(t.getData());
                    if (refreshLayout != null) {
                        refreshLayout.d();
                    }
                    CollectionsBean data;
                    data = t.getData();
                    // isEnd must be exactly 1 to take this branch. Null data and any other value
                    // fall through to the else branch.
                    if (data != null && (data.isEnd() == 1)) {
                        if (refreshLayout != null) {
                            refreshLayout.c();
                        }
                    } else {

                        if (refreshLayout != null) {
                            refreshLayout.b();
                        }
                    }
                } else {
                    getCollectionView(CollectionPresenter.this).showCollectionError(t.getMsg());
                    if (refreshLayout != null) {
                        refreshLayout.b(false);
                    }

                    if (refreshLayout != null) {
                        refreshLayout.g(false);
                    }
                }

            }
        });
    }

    /**
     * Builds three guide pages in order: upload, addition and QR download. They are then started
     * through a controller stored in this.controller.
     */
    public final void showGuide(final MyRxFragment rxFragment, final LinearLayoutCompat llUpload, final LinearLayoutCompat llAddition, final LinearLayoutCompat llQrDownload, final RecyclerView ryCommon, final LinearLayoutCompat llItemCollections, final TextView mTvPopTouch) {

        // Under guide_switch the sample item is shown with the same icon and label the guide page
        // uses.
        if (t.b().a("guide_switch", false)) {
            llItemCollections.setVisibility(View.VISIBLE);
            ((ImageView) llItemCollections.findViewById(R.id.ivItemCollections)).setBackgroundResource(R.drawable.ic_sample);
            View findViewById = llItemCollections.findViewById(R.id.tvItemName);
            ((TextView) findViewById).setText("新手引导");

        }
        // The flag is read with default true and written false right after. Later calls skip this
        // block unless something sets it back.
        if (t.b().a("switch_collection_guide", true)) {
            llItemCollections.setVisibility(View.VISIBLE);
            ((ImageView) llItemCollections.findViewById(R.id.ivItemCollections)).setBackgroundResource(R.drawable.ic_sample);
            View findViewById = llItemCollections.findViewById(R.id.tvItemName);
            ((TextView) findViewById).setText("新手引导");
            t.b().b("switch_collection_guide", false);
        }
        // One fade-in and one fade-out instance, each 300 ms, are shared by all three pages.
        // setFillAfter keeps the end alpha after each run.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setFillAfter(true);
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setFillAfter(true);
        h.g.a.a.e.b_2.a_2 personalGuide = new h.g.a.a.e.b_2.a_2();
        // The trailing 30 is passed the same way to every page's BottomAnchorStyle.
        personalGuide.a(new BottomAnchorStyle(R.layout.guide_view_list, Gravity.BOTTOM, 30) {
            @Override
            public void a(View view) {
                super.a(view);
                llItemCollections.setVisibility(View.VISIBLE);
                ((ImageView) llItemCollections.findViewById(R.id.ivItemCollections)).setBackgroundResource(R.drawable.ic_sample);
                View findViewById = llItemCollections.findViewById(R.id.tvItemName);
                ((TextView) findViewById).setText("新手引导");
                final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvPosition = (TextView) view.findViewById(R.id.tv_position);
                ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
                TextView tvDismiss = (TextView) view.findViewById(R.id.tv_dismiss);
                tvDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        controller.b();
                    }
                });
                ivArrow.setVisibility(View.GONE);
                tvContent.setText(rxFragment.getString(R.string.guide_collection_pop_upload));
                // The position labels 1/3, 2/3 and 3/3 match the order in which the pages are
                // added to the controller below.
                tvPosition.setText("1/3");
            }
        });

        // built, but not attached to any guide page
        personalGuide.a();

        h.g.a.a.e.b_2.a_2 uploadGuide = new h.g.a.a.e.b_2.a_2();

        uploadGuide.a(new BottomAnchorStyle(R.layout.guide_view_list, Gravity.BOTTOM, 30) {
            @Override
            public void a(View view) {
                super.a(view);
                final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvPosition = (TextView) view.findViewById(R.id.tv_position);
                ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
                TextView tvDismiss = (TextView) view.findViewById(R.id.tv_dismiss);
                tvDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        controller.b();
                    }
                });
                ivArrow.setVisibility(View.GONE);
                tvContent.setText(rxFragment.getString(R.string.guide_collection_upload));
                tvPosition.setText("1/3");
            }
        });

        h.g.a.a.e.b_2 uploadOverLay = uploadGuide.a();
        h.g.a.a.e.b_2.a_2 additionGuide = new h.g.a.a.e.b_2.a_2();
        additionGuide.a(new BottomAnchorStyle(R.layout.guide_view_list, Gravity.BOTTOM, 30) {
            @Override
            public void a(View view) {
                final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvPosition = (TextView) view.findViewById(R.id.tv_position);
                ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
                TextView tvDismiss = (TextView) view.findViewById(R.id.tv_dismiss);
                tvDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        controller.b();
                    }


                });
                ivArrow.setVisibility(View.GONE);
                tvContent.setText(rxFragment.getString(R.string.guide_collection_addition));
                tvPosition.setText("2/3");
            }
        });

        h.g.a.a.e.b_2 additionOverLay = additionGuide.a();
        h.g.a.a.e.b_2.a_2 qrGuide = new h.g.a.a.e.b_2.a_2();
        qrGuide.a(new BottomAnchorStyle(R.layout.guide_view_list, Gravity.BOTTOM, 30) {
            @Override
            public void a(View view) {
                final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvPosition = (TextView) view.findViewById(R.id.tv_position);
                ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
                TextView tvDismiss = (TextView) view.findViewById(R.id.tv_dismiss);
                TextView tvNext = (TextView) view.findViewById(R.id.tv_next);
                // Only the last page relabels tv_next with guide_finish.
                tvNext.setText(rxFragment.getString(R.string.guide_finish));
                tvDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        controller.b();
                    }


                });
                ivArrow.setVisibility(View.GONE);
                tvContent.setText(rxFragment.getString(R.string.guide_collection_download));
                tvPosition.setText("3/3");
            }
        });

        h.g.a.a.e.b_2 qrOverLay = qrGuide.a();
        // Each page pairs one anchor view with its overlay: llUpload, then llAddition, then
        // llQrDownload.
        h.g.a.a.e.a_2 uploadGuideAnimation = h.g.a.a.e.a_2.j();
        uploadGuideAnimation.a(fadeInAnimation);
        uploadGuideAnimation.b(fadeOutAnimation);
        uploadGuideAnimation.a(llUpload, uploadOverLay);
        h.g.a.a.e.a_2 additionGuideAnimation = h.g.a.a.e.a_2.j();
        additionGuideAnimation.a(fadeInAnimation);
        additionGuideAnimation.b(fadeOutAnimation);
        additionGuideAnimation.a(llAddition, additionOverLay);
        h.g.a.a.e.a_2 qrCodeAnimation = h.g.a.a.e.a_2.j();
        qrCodeAnimation.a(fadeInAnimation);
        qrCodeAnimation.b(fadeOutAnimation);
        qrCodeAnimation.a(llQrDownload, qrOverLay);
        h.g.a.a.b.a_2 cotroller = h.g.a.a.a_2.a(rxFragment);
        cotroller.a(t.b().a("guide_switch", false));
        cotroller.a("guide_collection");
        // Pages are added in this order. It must stay in line with the 1/3, 2/3, 3/3 labels set in
        // the overlays.
        cotroller.a(uploadGuideAnimation);
        cotroller.a(additionGuideAnimation);
        cotroller.a(qrCodeAnimation);
        // The listener hides ryCommon and later restores it, and it hides the sample item at the
        // end.
        cotroller.a(new GuideVisibilityListener(ryCommon, llItemCollections));
        h.g.a.a.b.b_2 controller = cotroller.a();
        // The field must be assigned before d() is called, because the dismiss listeners read it
        // through this.controller. The local variable shadows the field.
        this.controller = controller;
        controller.d();
    }
}
