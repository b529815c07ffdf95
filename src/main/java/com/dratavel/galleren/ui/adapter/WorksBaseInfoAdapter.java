/*
 * Shows a work's properties as "name:" and value lines. Items of type "5" hide both lines, and any
 * other type, null included, shows them. The showing branches set both views visible again because
 * a reused row may have been hidden by a type "5" item.
 */
package com.dratavel.galleren.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.WorksInfoBean;

import java.util.List;

public class WorksBaseInfoAdapter extends BaseQuickAdapter<WorksInfoBean, BaseViewHolder> {

    public WorksBaseInfoAdapter(int layoutResId, List<WorksInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WorksInfoBean item) {
        // A null type takes the same path as any type other than "5".
        if (item.getType() != null) {
            if ("5".equals(item.getType())) {
                helper.getView(R.id.tv_current_works_value).setVisibility(View.GONE);
                helper.getView(R.id.tv_current_works_title).setVisibility(View.GONE);

            } else {
                helper.getView(R.id.tv_current_works_value).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_current_works_title).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_current_works_title, item.getProp_name() + ":");
                helper.setText(R.id.tv_current_works_value, item.getProp_value());
            }

        } else {
            helper.getView(R.id.tv_current_works_value).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_current_works_title).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_current_works_title, item.getProp_name() + ":");
            helper.setText(R.id.tv_current_works_value, item.getProp_value());
        }
    }
}
