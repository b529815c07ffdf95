/*
 * Shows scan results as name/value rows, and each row's type string picks how the value is shown.
 * A null or unknown type shows plain text, "5" a list of hashes, "6" a nested vertical list of
 * detail images, and "7" an image loaded from the value URL. Every branch sets the visibility of
 * all three value views, so a reused row never keeps the previous row's layout.
 */
package com.dratavel.galleren.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.PairBean;

import app.cache.ImageLoader;

import java.util.List;
import java.util.Objects;

public class QRResultAdapter extends BaseQuickAdapter<PairBean, BaseViewHolder> {

    public Context context;
    /**
     * Holds the nested adapter of the most recently bound type "6" row only.
     */
    public DetailImgAdapter detailAdapter;

    public QRResultAdapter(int layoutResId, List<PairBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, PairBean item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView qrIcon = helper.getView(R.id.iv_jg_logo);
        TextView tvValue = helper.getView(R.id.tv_code);
        RecyclerView rvImg = helper.getView(R.id.rv_img);

        // A string switch on null throws NullPointerException, so a null type is handled here
        // first, as plain text.
        if (item.getType() == null) {
            tvValue.setVisibility(View.VISIBLE);
            qrIcon.setVisibility(View.GONE);
            rvImg.setVisibility(View.GONE);
            helper.setText(R.id.tv_code, item.getValue());
            return;
        }
        switch (item.getType()) {
            case "5":
                tvValue.setVisibility(View.VISIBLE);
                qrIcon.setVisibility(View.GONE);
                rvImg.setVisibility(View.GONE);
                // Commas split the hashes onto separate lines, so "a,b" shows the label, then "a;"
                // and "b" on their own lines; a null value throws NullPointerException here.
                helper.setText(R.id.tv_code, "哈希值:\n" + Objects.requireNonNull(item.getValue()).replace(",", ";\n"));
                break;
            case "6":
                rvImg.setVisibility(View.VISIBLE);
                tvValue.setVisibility(View.GONE);
                qrIcon.setVisibility(View.GONE);

                // Made for each bind from this row's details, so every type "6" row shows its own.
                detailAdapter = new DetailImgAdapter(R.layout.item_detail_img, item.getDetail(), context);
                rvImg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                rvImg.setAdapter(detailAdapter);
                // With nested scrolling off, the inner list does not take scroll gestures from the
                // outer one.
                rvImg.setNestedScrollingEnabled(false);
                break;
            case "7":
                qrIcon.setVisibility(View.VISIBLE);
                rvImg.setVisibility(View.GONE);
                tvValue.setVisibility(View.GONE);

                // For type "7" the value is an image URL.
                ImageLoader.load(context, qrIcon, item.getValue());
                break;
            default:
                tvValue.setVisibility(View.VISIBLE);
                qrIcon.setVisibility(View.GONE);
                rvImg.setVisibility(View.GONE);
                helper.setText(R.id.tv_code, item.getValue());
                break;
        }
    }
}
