/*
 * Shows one detail image per item: its hash and its description, each under a label, and the image
 * loaded from its URL through ImageLoader with the constructor's context.
 */
package com.dratavel.galleren.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.DetailDescBean;

import app.cache.ImageLoader;

import java.util.List;

public class DetailImgAdapter extends BaseQuickAdapter<DetailDescBean, BaseViewHolder> {

    public Context context;

    public DetailImgAdapter(int layoutResId, List<DetailDescBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, DetailDescBean item) {
        // The "\n" puts each value on the line below its label.
        helper.setText(R.id.tv_hash, "哈希值:\n" + item.getHash())
                .setText(R.id.tv_content, "描述:\n" + item.getContent());
        ImageView imageView = helper.getView(R.id.iv_detail);
        ImageLoader.load(context,imageView,item.getPicUrl());
    }
}
