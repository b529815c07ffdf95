/*
 * Shows the result of a QR or photo lookup: a header with name, code, image and check count, plus
 * three tabs that each hold a QrResultFragment. A SeQrTransfer is built in onCreate from the
 * intent, either passed in directly or derived from a photo bean. initContentUi hands it to the
 * presenter, whose reply arrives in showChipResult. That reply fills the header, gives each tab
 * its part of the data and may turn the title's right button into a claim action gated on
 * real-name verification. Page switches push the stored data to the chosen tab again.
 */
package com.dratavel.galleren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.bean.JzsyInfoBean;
import com.dratavel.galleren.bean.JzsyRspBean;
import com.dratavel.galleren.bean.PhotoJZBean;
import com.dratavel.galleren.bean.Scaninfo;
import com.dratavel.galleren.bean.SeQrTransfer;
import app.presenter.chip.SysStagePresenter;
import app.ui.adapter.TabPagerAdapter;
import com.dratavel.galleren.ui.fragment.nfc.QrResultFragment;
import app.cache.ImageLoader;
import app.cache.ToastUtils;
import app.galleren.view.chip.ChipResultView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码服务结果集界面
 */
public class QrResultActivity extends BaseActivity<ChipResultView, SysStagePresenter> implements ChipResultView, ViewPager.OnPageChangeListener {
    @BindView(R.id.iv_img)
    public ImageView mIvImg;
    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.tv_code)
    public TextView mTvCode;
    @BindView(R.id.tv_time)
    public TextView mTvTime;
    @BindView(R.id.smart_commom)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tab_layout)
    public TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    @BindView(R.id.relativeLayout)
    public RelativeLayout mRelativeLayout;
    @BindView(R.id.view1)
    public View mDivider;
    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    public TabPagerAdapter tabAdapter;
    /**
     * Three tabs in fixed order: 0 base info, 1 check detail, 2 the Jg data; null until
     * initContentUi runs.
     */
    public QrResultFragment[] fragments;
    /**
     * Parts of the last successful reply, kept so refreshFragment can push them again when a page
     * is selected.
     */
    public JzsyInfoBean jzsyInfo;
    public PhotoJZBean photoJz;

    public Scaninfo scanInfo;
    public List<String> tabTitles = new ArrayList<>();
    /**
     * Request handed to the presenter; set in onCreate before super.onCreate and checked in
     * initData.
     */
    public SeQrTransfer transfer;

    /**
     * Stays empty until a reply carries a non-empty add URL; the claim button reads it at tap
     * time, so a later reply changes what a tap opens.
     */
    public String claimUrl = "";

    @Override
    public void initData() {
        setBackVisible(true);
        setTitleText(R.string.pay_title_hint);
        // With no transfer the activity shows a message and finishes at once, before any tab or
        // fragment is created.
        if (transfer == null) {
            showConfirmDialog(getString(R.string.common_msg_empty), dialog -> dialog.dismiss(), true);
            finish();
            return;
        }

        initContentUi();
    }

    @Override
    public void showChipResult(int result, JzsyRspBean rspBean) {
        mRefreshLayout.finishRefresh();
        // Codes 11011 and 10008, any other non-zero code, and 0 with a null body all end in the
        // same no-data dialog.
        switch (result) {
            case 11011:
            case 10008:
                showConfirmDialog(getString(R.string.result_no_data), dialog -> {
                    dialog.dismiss();
                }, true);
                break;
            case 0:
                if (rspBean != null) {
                    jzsyInfo = rspBean.getJzsyInfo();
                    scanInfo = rspBean.getScaninfo();
                    //判断是否含有技纵检服务的相关信息
                    if (scanInfo != null) {
                        // A check count of 0 hides the count row and its divider; the text is
                        // still set, so a count of 3 shows "3" followed by the times suffix.
                        mRelativeLayout.setVisibility(scanInfo.getCheckTimes() != 0 ? View.VISIBLE : View.GONE);
                        mDivider.setVisibility(scanInfo.getCheckTimes() != 0 ? View.VISIBLE : View.GONE);
                        mTvTime.setText(scanInfo.getCheckTimes() + getString(R.string.common_times));
                    }

                    if (jzsyInfo != null) {
                        // A null name or code is shown as empty text.
                        mTvName.setText(jzsyInfo.getName() == null ? "" : jzsyInfo.getName());
                        mTvCode.setText(jzsyInfo.getOnlyCode() != null ? jzsyInfo.getOnlyCode() : "");
                        ImageLoader.load(this, mIvImg, jzsyInfo.getPhotoUrl());
                    }

                    // Each tab is updated only when its part of the reply is present, so a missing
                    // part leaves that tab showing what it already had.
                    if (jzsyInfo != null && jzsyInfo.getBaseInfo() != null) {
                        fragments[0].updateData(jzsyInfo.getBaseInfo());
                    }

                    if (scanInfo != null && scanInfo.getCheckDetail() != null) {
                        fragments[1].updateData(scanInfo.getCheckDetail());
                    }

                    if (jzsyInfo != null && jzsyInfo.getJg() != null) {
                        fragments[2].updateData(jzsyInfo.getJg());
                    }

                    if (rspBean.getTransfer() != null) {
                        // An empty add URL leaves claimUrl empty; otherwise the add URL becomes
                        // the query string of the fixed claim page address.
                        claimUrl = StringUtils.isEmpty(rspBean.getTransfer().getAddUrl()) ? "" : "https://h5.app.example/index/claim/index?" + rspBean.getTransfer().getAddUrl();
                        // Only a transfer flag of 1 shows the claim button, sized to its text and
                        // colored red; any other value hides it but keeps its space, and a reply
                        // without transfer data leaves the button as it was.
                        if (rspBean.getTransfer().isTransfer() == 1) {
                            setRightText(true, getString(R.string.need_claim), v -> {
                                //需要实名认证
                                if (redirectIfNotVerified()) {
                                    return;
                                }

                                if (StringUtils.isEmpty(claimUrl)) {
                                    showErrorToast(R.string.get_claim_fail);
                                    return;
                                }
                                WebActivity.startWithUrl(this, claimUrl);
                            });
                            rightButtonLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            rightText.setTextColor(ContextCompat.getColor(this, R.color.red));
                            rightButtonLayout.setVisibility(View.VISIBLE);
                        } else {
                            rightButtonLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    showConfirmDialog(getString(R.string.result_no_data), dialog -> {
                        dialog.dismiss();
                    }, true);
                }
                break;
            default:
                showConfirmDialog(getString(R.string.result_no_data), dialog -> {
                    dialog.dismiss();
                }, true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so transfer is already set when the base
        // class's creation steps run.
        Intent intent = getIntent();
        if (intent != null) {
            transfer = (SeQrTransfer) intent.getSerializableExtra("key_seqrtransfer");
            photoJz = (PhotoJZBean) intent.getSerializableExtra("photoJZ");
            // A photo bean takes precedence: it replaces any transfer extra with one carrying its
            // code and source and scan type 3.
            if (photoJz != null) {
                transfer = new SeQrTransfer();
                transfer.setQrcode(photoJz.getQrcode());
                transfer.setScan_type(3);
                transfer.setSource(photoJz.getSource());
            }
        }
        super.onCreate(savedInstanceState);
    }

    public final void initContentUi() {
        // The fetch starts first; its reply lands in showChipResult, which uses the fragments
        // created further down.
        presenter.fetchSysStages(transfer);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(false);
        // autoRefresh only shows the refresh indicator; a manual pull just closes it again without
        // fetching, and load-more is disabled.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mRefreshLayout.finishRefresh());
        tabTitles.add(getString(R.string.qr_base_tltle));
        tabTitles.add(getString(R.string.qr_base_title_sys));
        tabTitles.add(getString(R.string.qr_base_title_ser));
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles);
        fragments = new QrResultFragment[3];
        // Keeping all three pages alive off screen lets updates reach tabs the user has not opened
        // yet.
        mViewpager.setOffscreenPageLimit(tabTitles.size());
        for (int i = 0, l = fragments.length; i < l; i++) {
            fragments[i] = new QrResultFragment();
            tabAdapter.addFragment(fragments[i]);
        }
        mViewpager.setAdapter(tabAdapter);
        mTabLayout.setupWithViewPager(mViewpager);
        mViewpager.addOnPageChangeListener(this);
        // Caps the header image at half the screen height.
        mIvImg.setMaxHeight(ScreenUtils.getScreenHeight() / 2);
    }

    public final boolean redirectIfNotVerified() {
        // Only a stored value of exactly "0" counts as unverified; a missing key or any other
        // value lets the claim go ahead.
        if ("0".equals(SPUtils.getInstance().getString("user_is_verify_key"))) {
            showErrorToast(R.string.user_no_verify);
            WebActivity.startWithUrl(this, "https://h5.app.example/index/face");
            return true;
        }
        return false;
    }

    public final void showErrorToast(int resId) {
        ToastUtils.INSTANCE.showErrorRes(resId);
    }

    @Override
    public SysStagePresenter createPresenter() {
        return new SysStagePresenter(getBaseContext(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_result;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        refreshFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final void refreshFragment(int currPosition) {
        // Positions outside the three tabs are ignored.
        if (currPosition < 0 || currPosition >= fragments.length) {
            return;
        }
        // Tabs 0 and 2 get refreshData and tab 1 gets updateData, each only if its part of the
        // last reply is present.
        if (currPosition == 0) {
            if (jzsyInfo != null && jzsyInfo.getBaseInfo() != null) {
                fragments[currPosition].refreshData(jzsyInfo.getBaseInfo());
            }
        }
        if (currPosition == 1) {
            if (scanInfo != null && scanInfo.getCheckDetail() != null) {
                fragments[currPosition].updateData(scanInfo.getCheckDetail());
            }
        }

        if (currPosition == 2) {
            if (jzsyInfo != null && jzsyInfo.getJg() != null) {
                fragments[currPosition].refreshData(jzsyInfo.getJg());
            }
        }
    }

    @Override
    public void showChipResultError(String error) {
        mRefreshLayout.finishRefresh();
        // A failed lookup ends the screen once its error dialog is confirmed.
        showConfirmDialog(error, dialog -> {
            dialog.dismiss();
            finish();
        }, false);
    }

}
