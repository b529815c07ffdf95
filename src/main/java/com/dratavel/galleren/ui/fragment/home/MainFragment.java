/*
 * Shows the user's works one page at a time, filtered by coding status and searched by title.
 * Every change of filter, search text, page arrow or page number goes through loadPage, which
 * stores the page and sends the presenter the current type and title. showWorksListItems then
 * fills the list, works out the page count and updates the number indicator. Search history is
 * kept in SPUtils as a JSON list, newest first. Rows open their detail screen through a
 * WorksInfoIdEvent on EventBus, so the fragment registers in initData and unregisters in
 * onDestroyView.
 */
package com.dratavel.galleren.ui.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.bean.WorksListBean;
import com.dratavel.galleren.event.WorksInfoIdEvent;
import com.dratavel.galleren.ui.adapter.IndicatorAdapter;
import com.dratavel.galleren.ui.adapter.WorksListAdapter;
import com.dratavel.galleren.ui.fragment.current.CurrentWorksFragment;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.galleren.view.works.WorksListView;
import app.net.GsonUtils;
import app.qrcode.presenter.WorksListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的作品: works list with status filter, title search (with history), page numbers, swipe to
 * delete and the first-run guide.
 */
public class MainFragment extends BaseFragment<WorksListView, WorksListPresenter> implements WorksListView,
        FloatingSearchView.OnSearchListener, FloatingSearchView.OnFocusChangeListener {

    @BindView(R.id.rb_none)
    public AppCompatRadioButton rbNone;
    @BindView(R.id.rb_all)
    public AppCompatRadioButton rbAll;
    @BindView(R.id.rb_finish)
    public AppCompatRadioButton rbFinish;
    @BindView(R.id.rb_some)
    public AppCompatRadioButton rbSome;
    @BindView(R.id.rg_main)
    public RadioGroup rgMain;
    @BindView(R.id.tv_filter)
    public AppCompatTextView tvFilter;
    @BindView(R.id.back_btn_layout)
    public RelativeLayout backBtnLayout;
    @BindView(R.id.toolbar_contentTitle)
    public AppCompatTextView toolbarContentTitle;
    @BindView(R.id.toolbar_right_text)
    public AppCompatTextView toolbarRightText;
    @BindView(R.id.btn_toolbar_right)
    public RelativeLayout btnToolbarRight;
    @BindView(R.id.home_toolbar)
    public Toolbar homeToolbar;
    @BindView(R.id.floating_search_view)
    public FloatingSearchView floatingSearchView;
    @BindView(R.id.rv_works_list)
    public RecyclerView rvWorksList;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_top)
    public AppCompatImageView ivTop;
    @BindView(R.id.flowLayout)
    public TagFlowLayout flowLayout;
    @BindView(R.id.ll_search_history)
    public RelativeLayout llSearchHistory;
    @BindView(R.id.tv_history)
    public AppCompatTextView tvHistory;
    @BindView(R.id.iv_delete)
    public AppCompatImageView ivDelete;
    @BindView(R.id.toolbar_right_img)
    public AppCompatImageView toolbarRightImg;
    @BindView(R.id.iv_left_arrow)
    public AppCompatImageView ivLeftArrow;
    @BindView(R.id.rv_indicator)
    public RecyclerView rvIndicator;
    @BindView(R.id.iv_right_arrow)
    public AppCompatImageView ivRightArrow;
    @BindView(R.id.ll_indicator)
    public LinearLayoutCompat llIndicator;
    @BindView(R.id.btn_create)
    public AppCompatButton btnCreate;
    @BindView(R.id.rl_indicator)
    public RelativeLayout rlIndicator;
    @BindView(R.id.tv_pop_touch)
    public AppCompatTextView tvPopTouch;
    @BindView(R.id.ll_pop_view)
    public LinearLayoutCompat llPopView;
    @BindView(R.id.llListPopView)
    public LinearLayoutCompat llListPopView;
    @BindView(R.id.ll_guide_item_works)
    public LinearLayoutCompat llItemList;

    /**
     * SP key of the JSON search history list; the delete icon removes it.
     */
    public static final String SEARCH_HISTORY_KEY = "works_search_history";
    /**
     * Cap on stored searches; older ones drop off the end.
     */
    public static final int MAX_HISTORY = 10;

    public WorksListAdapter adapter;
    public IndicatorAdapter indicatorAdapter;
    /**
     * Filter sent as "type": 0 all, 1 fully coded, 2 partly coded, 3 without codes.
     */
    public String type = "0";
    /**
     * Title sent with every page request; set by the last search and empty after an empty or blank
     * query.
     */
    public String title = "";
    /**
     * 1-based current page, set only by loadPage; lastPage is the page count from the last answer,
     * and the arrows stay within 1..lastPage.
     */
    public int page = 1;
    public int lastPage = 1;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public WorksListPresenter createPresenter() {
        return new WorksListPresenter(context, this);
    }

    @Override
    public void initViews() {
        toolbarContentTitle.setText(R.string.my_works);
        toolbarRightImg.setVisibility(View.VISIBLE);
        toolbarRightImg.setImageResource(R.drawable.ic_guide);
        floatingSearchView.setSearchHint(getString(R.string.input_works_hint));
        floatingSearchView.setOnSearchListener(this);
        floatingSearchView.setOnFocusChangeListener(this);
    }

    @Override
    public void initData() {
        // Guarded so that a second initData does not register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new WorksListAdapter(R.layout.item_works_list, new ArrayList<>(), context, 0);
        rvWorksList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvWorksList.setAdapter(adapter);
        // Only the delete button of a row acts here.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.tvDelete) {
                presenter.deleteEdition(this, adapter.getData().get(position).getId());
            }
        });

        indicatorAdapter = new IndicatorAdapter(R.layout.item_indicator, new ArrayList<>(), page);
        rvIndicator.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvIndicator.setAdapter(indicatorAdapter);
        // Indicator positions are 0-based and pages 1-based: the third number sits at position 2
        // and loads page 3.
        indicatorAdapter.setOnItemChildClickListener((a, view, position) -> loadPage(position + 1));

        // Maps the checked button to type, and any other id, such as rb_all, means "0". The list
        // goes back to page 1 because the old page may not exist under the new filter.
        rgMain.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_finish) {
                type = "1";
            } else if (checkedId == R.id.rb_some) {
                type = "2";
            } else if (checkedId == R.id.rb_none) {
                type = "3";
            } else {
                type = "0";
            }
            // The filter label copies the checked button's text.
            TextView checked = group.findViewById(checkedId);
            if (checked != null) {
                tvFilter.setText(checked.getText());
            }
            rgMain.setVisibility(View.GONE);
            loadPage(1);
        });

        refreshLayout.setEnableLoadMore(false);
        // Pull to refresh reloads the current page rather than page 1.
        refreshLayout.setOnRefreshListener(layout -> loadPage(page));
        refreshLayout.autoRefresh();
        showSearchHistory();

        // Posted so the guide measures its views after layout; it is skipped if the view is gone
        // by then.
        rvWorksList.post(() -> {
            if (getView() != null) {
                presenter.showGuide(this, btnCreate, toolbarRightImg, tvPopTouch, llPopView, rvWorksList, llListPopView, llItemList);
            }
        });
    }

    public final void loadPage(int page) {
        // Stored before the request, so the arrows and showWorksListItems use the requested page
        // while it loads.
        this.page = page;
        presenter.loadWorksList(this, type, String.valueOf(page), title);
    }

    @Override
    public void showWorksListItems(WorksListBean bean) {
        refreshLayout.finishRefresh();
        // A null answer or list shows as an empty page.
        List<WorksListBean.WorksInfo> list = bean == null || bean.getList() == null ? new ArrayList<>() : bean.getList();
        adapter.setNewData(list);
        // The empty view is set only when a page comes back empty.
        if (list.isEmpty()) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.common_empty_view, null);
            ((TextView) emptyView.findViewById(R.id.tv_empty_view)).setText(R.string.empty_works_hint);
            adapter.setEmptyView(emptyView);
        }
        // The page count is last_page when it is positive; otherwise it is total over 20 rounded
        // up, and never below 1. For example, total 45 gives (45 + 19) / 20 = 3, and total 0 gives
        // 0, raised to 1.
        lastPage = bean == null ? 1 : Math.max(1, bean.getLast_page() > 0 ? bean.getLast_page() : (bean.getTotal() + 19) / 20);
        indicatorAdapter.showPages(lastPage, page);
        // The indicator row shows only when there is more than one page.
        llIndicator.setVisibility(lastPage > 1 ? View.VISIBLE : View.GONE);
        // Keeps the current number in view: page 7 scrolls to position 6.
        rvIndicator.scrollToPosition(page - 1);
        rvWorksList.scrollToPosition(0);
    }

    /**
     * The list request failed.
     */
    @Override
    public void showListLoadError(String msg) {
        refreshLayout.finishRefresh(false);
        showError(msg);
    }

    /**
     * The edition is deleted: the page is loaded again.
     */
    @Override
    public void showDeleted() {
        showError(getString(R.string.delete_success));
        // Reloads the same page so that the deleted row disappears.
        loadPage(page);
    }

    @Override
    public void showDeleteError(String msg) {
        showError(msg);
    }

    /**
     * A row was tapped: its work opens in the detail screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openWorksInfo(WorksInfoIdEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("works_pic_url_key", event.getPicUrl());
        bundle.putString("create_id_key", event.getInfoId());
        bundle.putString("type_id", event.getTypeId());
        bundle.putString("photo_id", event.getPhotoId());
        bundle.putBoolean("code_finish_key", event.isFinishFlag());
        start(CurrentWorksFragment.newInstance(bundle));
    }

    /*********************************** 搜索 ***********************************/

    @Override
    public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
    }

    @Override
    public void onSearchAction(String currentQuery) {
        // Trimmed query; a blank one clears the title and still reloads.
        title = currentQuery == null ? "" : currentQuery.trim();
        if (!title.isEmpty()) {
            List<String> history = readSearchHistory();
            // An earlier copy is removed before the query is put first, so a repeated search moves
            // to the top instead of appearing twice: [b, a, c] searched for a becomes [a, b, c].
            history.remove(title);
            history.add(0, title);
            // Drops the oldest entries until at most MAX_HISTORY remain.
            while (history.size() > MAX_HISTORY) {
                history.remove(history.size() - 1);
            }
            SPUtils.getInstance().put(SEARCH_HISTORY_KEY, GsonUtils.toJson(history));
            showSearchHistory();
        }
        llSearchHistory.setVisibility(View.GONE);
        // Every search restarts at page 1.
        loadPage(1);
    }

    @Override
    public void onFocus() {
        showSearchHistory();
        // The history panel opens only when there is history to show.
        llSearchHistory.setVisibility(readSearchHistory().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFocusCleared() {
        llSearchHistory.setVisibility(View.GONE);
    }

    public final List<String> readSearchHistory() {
        // A null parse result becomes a fresh list, so callers can edit what is returned.
        List<String> history = GsonUtils.fromJson(SPUtils.getInstance().getString(SEARCH_HISTORY_KEY), new TypeToken<List<String>>() {
        }.getType());
        return history == null ? new ArrayList<>() : history;
    }

    /**
     * One tag per earlier search; tapping it searches again.
     */
    public final void showSearchHistory() {
        flowLayout.removeAllViews();
        for (String keyword : readSearchHistory()) {
            // Inflated against flowLayout for its layout params but not attached, since addView
            // below adds it.
            TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_history, flowLayout, false);
            tag.setText(keyword);
            tag.setOnClickListener(v -> {
                floatingSearchView.setSearchText(keyword);
                floatingSearchView.clearSearchFocus();
                onSearchAction(keyword);
            });
            flowLayout.addView(tag);
        }
    }

    /*********************************** 点击 ***********************************/

    @OnClick({R.id.tv_filter, R.id.back_btn_layout, R.id.toolbar_contentTitle, R.id.iv_top, R.id.iv_delete,
            R.id.toolbar_right_img, R.id.iv_left_arrow, R.id.iv_right_arrow, R.id.btn_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_filter:
                // Toggles the filter choices; picking one hides them again.
                rgMain.setVisibility(rgMain.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.back_btn_layout:
                pop();
                break;
            case R.id.toolbar_contentTitle:
            case R.id.iv_top:
                rvWorksList.scrollToPosition(0);
                break;
            case R.id.iv_delete:
                SPUtils.getInstance().remove(SEARCH_HISTORY_KEY);
                showSearchHistory();
                llSearchHistory.setVisibility(View.GONE);
                break;
            case R.id.toolbar_right_img:
                // Sets "guide_switch" before asking the presenter for the guide, which initData
                // also requests after the first layout.
                SPUtils.getInstance().put("guide_switch", true);
                presenter.showGuide(this, btnCreate, toolbarRightImg, tvPopTouch, llPopView, rvWorksList, llListPopView, llItemList);
                break;
            case R.id.iv_left_arrow:
                // The arrows move one page within 1..lastPage; at either end a tap does nothing.
                if (page > 1) {
                    loadPage(page - 1);
                }
                break;
            case R.id.iv_right_arrow:
                if (page < lastPage) {
                    loadPage(page + 1);
                }
                break;
            case R.id.btn_create:
                // Works are created on the H5 works page; this code holds no route to it.
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration in initData, so events stop reaching the fragment once its view
        // is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
