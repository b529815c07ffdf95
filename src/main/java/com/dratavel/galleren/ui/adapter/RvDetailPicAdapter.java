/*
 * Lists groups of detail images to upload, one row per group, each with its title and a nested
 * list built by a new DetailPicAdapter on every bind. The row's image count decides whether the
 * choose button is shown. Choose, add, edit and delete actions go to the PicActionListener
 * together with the group's propKey, and delete asks for confirmation in a dialog first. The
 * listener receives the nested adapter itself, so it can change that group's images directly.
 */
package com.dratavel.galleren.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.UploadDetailPicBean;
import com.dratavel.galleren.ui.fragment.current.UploadPicFragment;

import app.cache.DialogManager;
import app.constant.TimeConstants;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RvDetailPicAdapter extends BaseQuickAdapter<UploadDetailPicBean, BaseViewHolder> {
    public UploadPicFragment fragment;

    /**
     * Receives every picture action; while it is null, the actions do nothing.
     */
    public PicActionListener listener;

    public RvDetailPicAdapter(int layoutResId, List<UploadDetailPicBean> data, UploadPicFragment fragment) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @SuppressLint("CheckResult")
    @Override
    public void convert(BaseViewHolder helper, UploadDetailPicBean item) {
        helper.setText(R.id.tv_title, item.getPropName())
                .addOnClickListener(R.id.tv_choose_pic);

        RecyclerView rvItem = helper.getView(R.id.rv_item_detail_pic);

        List<UploadDetailPicBean.ImgUrlBean> uploadImgBeans = item.getUploadImgBeans();
        // A new nested adapter on each bind means nothing from a previously bound group carries
        // over.
        DetailPicAdapter detailAdapter = new DetailPicAdapter(R.layout.item_detail_pic, uploadImgBeans, fragment);

        // Used as the nested list's empty view, so its add icon appears only while the group has
        // no images.
        View emptyView = createFooterView();
        ImageView iv_add = emptyView.findViewById(R.id.iv_add);
        detailAdapter.setEmptyView(emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        // The reversed layout draws the last image of the list at the top.
        layoutManager.setReverseLayout(true);
        rvItem.setLayoutManager(layoutManager);
        rvItem.setNestedScrollingEnabled(false);
        detailAdapter.bindToRecyclerView(rvItem);
        rvItem.setAdapter(detailAdapter);

        TextView tvChoosePic = helper.getView(R.id.tv_choose_pic);
        // At five or more images the choose button hides: with 4 it shows, and after a fifth is
        // added the next bind hides it.
        if (detailAdapter.getData().size() >= 5) {
            tvChoosePic.setVisibility(View.GONE);
        } else {
            tvChoosePic.setVisibility(View.VISIBLE);
        }

        // throttleFirst passes the first click and drops the rest within CLICK_INTERVAL ms, so a
        // double tap fires one action.
        RxView.clicks(tvChoosePic)
                .throttleFirst(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (listener != null)
                        listener.onChoosePic(tvChoosePic, tvChoosePic, detailAdapter, item.getPropKey());
                });

        // Both click paths pass tvChoosePic as the first argument, so the listener gets the choose
        // button whichever view was tapped.
        RxView.clicks(iv_add)
                .throttleFirst(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (listener != null)
                        listener.onChoosePic(tvChoosePic, iv_add, detailAdapter, item.getPropKey());
                });

        detailAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (R.id.iv_delete == view.getId()) {
                // The delete callback runs only after the warning dialog is confirmed.
                DialogManager.getInstance().showMessageDialog(mContext, R.string.delete_hint, SweetAlertDialog.WARNING_TYPE, true, (dialog) -> {
                    if (listener != null) {
                        listener.onDeletePic(adapter, view, position, item.getPropKey());
                        dialog.dismiss();
                    }
                });
            }
            if (R.id.tv_edit == view.getId()) {
                // position indexes the nested adapter's data, so it yields the tapped image's
                // bean.
                if (listener != null) {
                    listener.onEditPic(adapter, view, position, detailAdapter.getData().get(position));
                }
            }
        });
    }

    /**
     * Inflates a new view on each call, so each nested list owns its own empty view.
     */
    public final View createFooterView() {
        return View.inflate(mContext, R.layout.item_detail_pic_footer, null);
    }

    public void setListener(PicActionListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter passed to onEditPic and onDeletePic is the nested DetailPicAdapter that raised
     * the click.
     */
    public interface PicActionListener {
        void onChoosePic(TextView tvChoosePic, View view, DetailPicAdapter detailAdapter, String propKey);

        void onEditPic(BaseQuickAdapter adapter, View view, int position, UploadDetailPicBean.ImgUrlBean imgUrlBean);

        void onDeletePic(BaseQuickAdapter adapter, View view, int position, String propKey);
    }
}
