/*
 * Fills a brand header from values cached in SPUtils preferences, choosing what to show by the
 * stored merchant type. Type 1 shows the company name and loads its logo. Type 2 shows the user's
 * real name under an owner label and hides the logo row. Any other type leaves the layout as
 * inflated. No arguments, presenter or events are used.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;

import com.blankj.utilcode.util.SPUtils;
import app.base.BasePresenter;
import app.cache.ImageLoader;

/**
 * 品牌信息
 */
public class BrandInfoFragment extends BaseFragment {

    @BindView(R.id.tv_current_business_name)
    public AppCompatTextView tvCurrentBusinessName;
    @BindView(R.id.iv_current_works_logo)
    public AppCompatImageView ivCurrentWorksLogo;
    @BindView(R.id.tv_name)
    public AppCompatTextView tvName;
    @BindView(R.id.tv_logo)
    public AppCompatTextView tvLogo;
    @BindView(R.id.ll_logo)
    public LinearLayoutCompat llLogo;

    public static BrandInfoFragment newInstance() {
        Bundle args = new Bundle();
        BrandInfoFragment brandInfoFragment = new BrandInfoFragment();
        brandInfoFragment.setArguments(args);
        return brandInfoFragment;
    }

    @Override
    public boolean shouldReuseView() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_info;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // A missing key yields SPUtils' default value, which matches neither case, so the default
        // branch sets nothing.
        int merchantType = SPUtils.getInstance().getInt("user_merchant_type");
        switch (merchantType) {
            case 1: {
                String name = SPUtils.getInstance().getString("user_info_com_name");
                String logo = SPUtils.getInstance().getString("user_info_com_logo");
                // The error text is shown, and the logo load skipped, only when both name and logo
                // are empty. If just one is empty, the code continues: an empty name blanks the
                // text, and the logo value is still passed to the loader.
                if (TextUtils.isEmpty(name) && logo.isEmpty()) {
                    tvCurrentBusinessName.setText(R.string.check_com_error);
                    return;
                }
                tvCurrentBusinessName.setText(name);
                // 加载logo
                ImageLoader.load(this, ivCurrentWorksLogo, logo);
                break;
            }
            case 2: {
                String realName = SPUtils.getInstance().getString("user_real_name");
                // The label switches to the owner text, because this branch shows a person's real
                // name instead of a company name.
                tvName.setText(R.string.tv_owner);
                tvCurrentBusinessName.setText(realName);
                // GONE removes the logo row from the layout entirely, so it takes up no space.
                llLogo.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }
}
