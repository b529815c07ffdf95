/*
 * Shows a work's code records one page at a time, with a horizontal strip of page numbers and
 * arrow buttons to move between pages. Nothing loads until a BaseInfoEvent with the matching key
 * supplies createId. loadPage then records the page and asks the presenter, which answers through
 * showCodeRecord or showRecordError. showCodeRecord replaces the list, works out the last page and
 * redraws the indicator strip. The fragment registers on EventBus in initData and unregisters in
 * onDestroyView.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.bean.CodeRecordBean;
import com.dratavel.galleren.event.BaseInfoEvent;
import com.dratavel.galleren.ui.adapter.CodeRecordsAdapter;
import com.dratavel.galleren.ui.adapter.IndicatorAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.galleren.view.works.CodeRecordView;
import app.qrcode.presenter.QrCodeRecordPresenter;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 码记录: one page of 20 code records of the work, with page numbers below the list.
 */
public class CodeRecordFragment extends BaseFragment<CodeRecordView, QrCodeRecordPresenter> implements CodeRecordView {

    @BindView(R.id.rv_code_records)
    public RecyclerView rvCodeRecords;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_top)
    public AppCompatImageView ivTop;
    @BindView(R.id.iv_left_arrow)
    public AppCompatImageView ivLeftArrow;
    @BindView(R.id.rv_indicator)
    public RecyclerView rvIndicator;
    @BindView(R.id.iv_right_arrow)
    public AppCompatImageView ivRightArrow;
    @BindView(R.id.ll_indicator)
    public LinearLayoutCompat llIndicator;
    @BindView(R.id.tv_hint)
    public AppCompatTextView tvHint;

    public CodeRecordsAdapter adapter;
    public IndicatorAdapter indicatorAdapter;

    /**
     * Set from the BaseInfoEvent the work detail posts once its info has loaded.
     */
    public String createId;
    public String typeId;
    public String photoId;
    /**
     * 1-based. loadPage sets it when a request is sent, not when the answer arrives.
     */
    public int page = 1;
    /**
     * Starts at 1, so the right arrow does nothing before the first answer.
     */
    public int lastPage = 1;

    public static CodeRecordFragment newInstance() {
        return new CodeRecordFragment();
    }

    @Override
    public boolean shouldReuseView() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_code_record;
    }

    @Override
    public QrCodeRecordPresenter createPresenter() {
        return new QrCodeRecordPresenter(context, this);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // The guard avoids registering twice if initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new CodeRecordsAdapter(R.layout.item_code_records, new ArrayList<>(), 0, context);
        rvCodeRecords.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvCodeRecords.setNestedScrollingEnabled(false);
        rvCodeRecords.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.tv_download_qr) {
                presenter.showQrPopup(position);
            } else if (view.getId() == R.id.tv_upload_pic) {
                Bundle bundle = new Bundle();
                bundle.putString("photo_id", photoId);
                bundle.putString("type_id", typeId);
                // The tapped record travels to the upload screen as a Serializable.
                bundle.putSerializable("records_bundle_key", adapter.getData().get(position));
                // 0: pictures of a work's code, sent to the works upload endpoint.
                bundle.putInt("upload_type_flag", 0);
                // This page lives in the work detail's pager, so the detail starts the screen.
                ((SupportFragment) getParentFragment()).start(UploadPicFragment.newInstance(bundle));
            }
        });

        indicatorAdapter = new IndicatorAdapter(R.layout.item_indicator, new ArrayList<>(), page);
        rvIndicator.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvIndicator.setAdapter(indicatorAdapter);
        // Indicator positions are 0-based and pages are 1-based, so tapping the third number loads
        // page 3.
        indicatorAdapter.setOnItemChildClickListener((a, view, position) -> loadPage(position + 1));

        // Paging goes only through the indicator and the arrows. Pull-to-refresh reloads the
        // current page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> loadPage(page));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRecordsOf(BaseInfoEvent event) {
        // Events carrying any other key are ignored.
        if (!"base_info_event_key".equals(event.getToRefresh())) {
            return;
        }
        createId = event.getCreateId();
        typeId = event.getType_id();
        photoId = event.getPhotoId();
        // A chip's trace data has no code records of this work.
        if (event.isHideCodeRecord()) {
            adapter.setNewData(new ArrayList<>());
            llIndicator.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            return;
        }
        // Every new work starts at page 1.
        loadPage(1);
    }

    public final void loadPage(int page) {
        if (createId == null) {
            // Before any event there is nothing to load, and the refresh is ended as failed so its
            // spinner stops.
            refreshLayout.finishRefresh(false);
            return;
        }
        this.page = page;
        presenter.loadRecords(this, createId, String.valueOf(page));
    }

    @Override
    public void showCodeRecord(CodeRecordBean bean) {
        refreshLayout.finishRefresh();
        // A null bean or a null list becomes an empty list, which shows the hint.
        List<CodeRecordBean.CodeRecords> list = bean == null || bean.getList() == null ? new ArrayList<>() : bean.getList();
        adapter.setNewData(list);
        tvHint.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // Uses last_page when positive, otherwise total divided by 20 and rounded up. total 41
        // gives (41+19)/20=3, and total 0 gives 0, raised to 1 by max. A null bean gives 1.
        lastPage = bean == null ? 1 : Math.max(1, bean.getLast_page() > 0 ? bean.getLast_page() : (bean.getTotal() + 19) / 20);
        indicatorAdapter.showPages(lastPage, page);
        // The indicator appears only when there is more than one page.
        llIndicator.setVisibility(lastPage > 1 ? View.VISIBLE : View.GONE);
        // Scrolls the strip so the current page number is in view, at index page-1.
        rvIndicator.scrollToPosition(page - 1);
        // Each newly shown page starts at the top of the list.
        rvCodeRecords.scrollToPosition(0);
    }

    @Override
    public void showRecordError(String msg) {
        // Marks the refresh as failed. The list keeps the data it already had.
        refreshLayout.finishRefresh(false);
        showError(msg);
    }

    @OnClick({R.id.iv_top, R.id.iv_left_arrow, R.id.iv_right_arrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top:
                rvCodeRecords.scrollToPosition(0);
                break;
            case R.id.iv_left_arrow:
                // The arrows keep the page within 1 to lastPage.
                if (page > 1) {
                    loadPage(page - 1);
                }
                break;
            case R.id.iv_right_arrow:
                if (page < lastPage) {
                    loadPage(page + 1);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so no event reaches the views being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
