/*
 * Displays rows of name and description pairs. initData builds the adapter over pairList once the
 * views exist, and updateData turns incoming NameDescBean items into PairBean rows. Data may
 * arrive before or after initData, so updateData always replaces pairList but pushes to the
 * adapter only when one exists. A later initData then picks up whatever pairList already holds.
 */
package com.dratavel.galleren.ui.fragment.nfc;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.bean.NameDescBean;
import com.dratavel.galleren.bean.PairBean;
import com.dratavel.galleren.ui.adapter.QRResultAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class QrResultFragment extends BaseFragment {

    @BindView(R.id.ry_common)
    public RecyclerView ryCommon;
    @BindView(R.id.smart_common)
    public SmartRefreshLayout smartCommon;
    public List<PairBean> pairList = new ArrayList<>();
    public QRResultAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.common_recycleview;
    }

    @Override
    public void initViews() {

    }

    public boolean isLazyLoadEnable() {
        return true;
    }

    @Override
    public void initData() {
        // These pages sit inside QrResultActivity, whose toolbar (title, back, claim) must stay.
        getBaseActivity().setToolbarVisible(true);
        // Both pull gestures are switched off, so the list changes only through updateData.
        smartCommon.setEnableLoadMore(false);
        smartCommon.setEnableRefresh(false);
        //设置数据
        adapter = new QRResultAdapter(R.layout.item_qr_result, pairList, context);
        ryCommon.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        ryCommon.setAdapter(adapter);
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public void updateData(List<NameDescBean> list) {

        // A null list leaves the current rows untouched, while an empty list clears them.
        if (list == null) return;

        List<PairBean> newList = new ArrayList<>();
        for (NameDescBean bean : list) {
            PairBean pairBean = new PairBean(
                    0,
                    bean.getName() == null ? "" : bean.getName(), bean.getDesc(), bean.getType(), bean.getDetail());
            newList.add(pairBean);
        }
        if (adapter != null) {
            adapter.setNewData(newList);
        }
        pairList = newList;
    }

    /**
     * A null list is ignored on both paths, since updateData also returns on null.
     */
    public void refreshData(List<NameDescBean> list) {
        if (list == null && pairList != null) {
            return;
        }
        updateData(list);
    }
}
