/*
 * Shows a vertical list of a work's base-info entries, taken from the fragment's argument bundle,
 * but only when a BaseInfoEvent with the matching refresh key arrives on the main thread. initData
 * registers the fragment with the default EventBus, guarded against double registration.
 * onDestroyView unregisters it before the superclass tears down the view, so events stop arriving
 * once the view is gone. No presenter is created; arguments and events are the only inputs.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.event.BaseInfoEvent;
import com.dratavel.galleren.ui.adapter.WorksBaseInfoAdapter;

import com.blankj.utilcode.util.CollectionUtils;
import app.base.BasePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础信息
 */
public class BaseInfoFragment extends BaseFragment {

    @BindView(R.id.rv_base_info)
    public RecyclerView rvBaseInfo;

    /**
     * The caller's bundle becomes the fragment's arguments, and getBundleAndShowData later reads a
     * Serializable list under "works_info_key" from it, so the bundle must carry that list for
     * anything to show.
     */
    public static BaseInfoFragment newInstance(Bundle bundle) {
        BaseInfoFragment baseInfoFragment = new BaseInfoFragment();
        baseInfoFragment.setArguments(bundle);
        return baseInfoFragment;
    }

    @Override
    public boolean shouldReuseView() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_info;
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
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // initData call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBundleAndShowData(BaseInfoEvent baseInfoEvent) {
        // Events carrying any other refresh key are ignored; calling equals on the literal also
        // copes with a null key.
        if (!"base_info_event_key".equals(baseInfoEvent.getToRefresh())) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // The cast is unchecked; a null or empty list leaves the RecyclerView untouched.
        List data = (List) args.getSerializable("works_info_key");
        if (CollectionUtils.isNotEmpty(data)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            WorksBaseInfoAdapter worksBaseInfoAdapter = new WorksBaseInfoAdapter(R.layout.item_base_info, data);
            rvBaseInfo.setLayoutManager(layoutManager);
            rvBaseInfo.setAdapter(worksBaseInfoAdapter);
            // Auto-measure lets the list size itself to its rows, and nested scrolling is turned
            // off so the list does not scroll on its own inside a scrolling parent.
            layoutManager.setAutoMeasureEnabled(true);
            rvBaseInfo.setHasFixedSize(true);
            rvBaseInfo.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the superclass call means no later event can reach rvBaseInfo after
        // the view is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
