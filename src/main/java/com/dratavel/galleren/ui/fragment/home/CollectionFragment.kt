/*
 * Shows a paged, searchable list of collections with a settings popup and a feature guide.
 * initViews wires the toolbar and the search box, and initData builds the popup and the list and
 * then asks the presenter to show the guide. A refresh resets page to 1 and a load-more bumps it
 * before calling presenter.loadCollections with the current keyword. The presenter answers through
 * showCollections or showCollectionError, which read page to choose between replacing and
 * appending, and the error path steps page back. The "guide_switch" preference is set to true by
 * the help item and set to false whenever the popup closes.
 */
package com.dratavel.galleren.ui.fragment.home

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arlib.floatingsearchview.FloatingSearchView
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion
import com.dratavel.galleren.R
import com.dratavel.galleren.base.BaseFragment
import com.dratavel.galleren.bean.CollectionsBean
import com.dratavel.galleren.ui.activity.NfcUploadActivity
import com.dratavel.galleren.ui.activity.WebActivity
import com.dratavel.galleren.ui.adapter.CollectionsAdapter
import com.dratavel.galleren.widgt.popwindow.MainSettingPopView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.blankj.utilcode.util.SPUtils

import app.cache.NfcTagReader
import app.galleren.view.collection.CollectionsView
import app.work.presenter.CollectionPresenter
import app.rx.click

import razerdp.basepopup.BasePopupWindow

class CollectionFragment : BaseFragment<CollectionsView, CollectionPresenter>(), CollectionsView, FloatingSearchView.OnSearchListener {

    companion object {
        fun newInstance(): CollectionFragment {
            return CollectionFragment()
        }
    }

    private var adapter: CollectionsAdapter? = null
    /**
     * Shared by the refresh/load-more listener and showCollections, so it must always name the
     * page whose result is being shown.
     */
    private var page = 1
    /**
     * Sent with every load and replaced by each search. A null or blank value selects the generic
     * empty hint rather than the search-specific one.
     */
    private var keyword: String? = ""
    /**
     * Assigned in setupPopView during initData, so the toolbar click wired in initViews only works
     * once initData has run.
     */
    private lateinit var popView: MainSettingPopView
    /**
     * Handed to presenter.showGuide, so setupPopView must run before any showGuide call.
     */
    private lateinit var tvPopTouch: TextView

    override fun initViews() {
        val tvToolbarTitle = requireView().findViewById<AppCompatTextView>(R.id.toolbar_contentTitle)
        tvToolbarTitle.text = getString(R.string.my_collections)

        // Inside WebActivity the host activity is finished after the pop. Elsewhere only the
        // fragment is popped.
        requireView().findViewById<RelativeLayout>(R.id.back_btn_layout).setOnClickListener {
            if (activity is WebActivity) {
                pop()
                activity?.finish()
            } else {
                pop()
            }
        }
        val mtvPop = requireView().findViewById<AppCompatImageView>(R.id.toolbar_right_img)
        mtvPop.visibility = View.VISIBLE
        mtvPop.setBackgroundResource(R.drawable.ic_setting_more)

        mtvPop.click {
            popView.showPopupWindow(requireView().findViewById<Toolbar>(R.id.home_toolbar))
        }

        requireView().findViewById<FloatingSearchView>(R.id.floating_search_view).setSearchHint(getString(R.string.input_collections_hint))
        requireView().findViewById<FloatingSearchView>(R.id.floating_search_view).setOnSearchListener(this)
    }

    override fun initData() {
        // setupPopView comes first because it assigns tvPopTouch, which showGuide receives below.
        // setupList also starts the first refresh.
        setupPopView()
        setupList()
        val llUpload = requireView().findViewById<LinearLayoutCompat>(R.id.ll_upload)
        val llAddition = requireView().findViewById<LinearLayoutCompat>(R.id.ll_addition)
        val llQrDownload = requireView().findViewById<LinearLayoutCompat>(R.id.ll_qr_download)
        val ryCommon = requireView().findViewById<RecyclerView>(R.id.ry_common)
        val llItemCollections = requireView().findViewById<LinearLayoutCompat>(R.id.ll_item_collections)
        presenter.showGuide(this, llUpload, llAddition, llQrDownload, ryCommon, llItemCollections, tvPopTouch)
    }


    private fun setupPopView() {

        popView = MainSettingPopView(this)
        popView.setBackgroundColor(0)
        popView.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.END)
        tvPopTouch = popView.findViewById(R.id.tv_pop_touch)
        val tvPopHelp = popView.findViewById<TextView>(R.id.tv_help)

        tvPopTouch.setOnClickListener {
            // The NFC upload screen opens only when the check passes, but the popup is dismissed
            // either way.
            if (NfcTagReader.checkNfcEnabled(mContext)) {
                val intent = Intent(mContext, NfcUploadActivity::class.java)
                startActivity(intent)
            }
            popView.dismiss(true)
        }

        tvPopHelp.setOnClickListener {
            // Stored before the guide is rebuilt, although the dismiss listener writes false again
            // when the popup closes.
            SPUtils.getInstance().put("guide_switch", true)
            // Posting to a view's queue runs the guide after the pending layout pass, so the
            // target views have been measured.
            requireView().findViewById<LinearLayoutCompat>(R.id.ll_item_collections).post {
                val llUpload = requireView().findViewById<LinearLayoutCompat>(R.id.ll_upload)
                val llAddition = requireView().findViewById<LinearLayoutCompat>(R.id.ll_addition)
                val llQrDownload = requireView().findViewById<LinearLayoutCompat>(R.id.ll_qr_download)
                val ryCommon = requireView().findViewById<RecyclerView>(R.id.ry_common)
                val llItemCollections = requireView().findViewById<LinearLayoutCompat>(R.id.ll_item_collections)
                presenter.showGuide(this, llUpload, llAddition, llQrDownload, ryCommon, llItemCollections, tvPopTouch)
            }
            popView.dismiss(true)
        }

        popView.setOnDismissListener(GuideDismissListener())
    }

    /**
     * A nested class, not an inner one, so it holds no fragment reference and only writes the
     * preference.
     */
    class GuideDismissListener() : BasePopupWindow.OnDismissListener() {
        override fun onDismiss() {

            SPUtils.getInstance().put("guide_switch", false)
        }
    }

    override fun onSuggestionClicked(suggestion: SearchSuggestion) {
    }

    /**
     * autoRefresh goes through onRefresh, which resets page to 1, so results for the new query
     * replace the old list instead of being appended.
     */
    override fun onSearchAction(query: String?) {
        keyword = query
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_common).autoRefresh()
    }

    private fun setupList() {
        adapter = CollectionsAdapter(this@CollectionFragment)
        val ryCommon = requireView().findViewById<RecyclerView>(R.id.ry_common)
        ryCommon.setBackgroundColor(ContextCompat.getColor(ryCommon.context, R.color.white))
        ryCommon.layoutManager = LinearLayoutManager(ryCommon.context, RecyclerView.VERTICAL, false)
        ryCommon.adapter = adapter

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_common).autoRefresh()

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_common).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_common).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Restarting at 1 makes showCollections replace the adapter data rather than add
                // to it.
                page = 1
                presenter.loadCollections(this@CollectionFragment, page, requireView().findViewById(R.id.smart_common), keyword)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // showCollectionError steps the counter back by one. An error while page is 1
                // leaves it at 0, so the next increment returns it to 1.
                page += 1
                presenter.loadCollections(this@CollectionFragment, page, requireView().findViewById(R.id.smart_common), keyword)
            }
        })
    }

    override fun showCollections(bean: CollectionsBean?) {
        // A null bean or an empty list takes this branch whatever page was requested. The adapter
        // gets the empty data, and a fresh empty view with a hint matching the search state is
        // attached.
        if (bean?.list.isNullOrEmpty()) {
            adapter?.setNewData(bean?.list)
            val emptyView = layoutInflater.inflate(R.layout.common_empty_view, null)
            val tvEmptyView = emptyView.findViewById<TextView>(R.id.tv_empty_view)
            val hint = if (keyword.isNullOrBlank()) {
                R.string.empty_collections_view_hint
            } else {
                R.string.empty_collections_about_hint
            }
            tvEmptyView.text = getString(hint)
            adapter?.setEmptyView(emptyView)
        } else {
            // Example: page 1 swaps in the whole list, while page 3 appends its items below pages
            // 1 and 2.
            if (page == 1) adapter?.setNewData(bean?.list)
            else bean?.list?.let { adapter?.addData(it) }
        }
    }


    override fun showCollectionError(state: String) {
        showError(state)
        // Rolls back the increment from onLoadMore. If page 3 fails, page drops to 2, and the next
        // load-more asks for 3 again.
        page--
    }

    override fun createPresenter(): CollectionPresenter {
        return CollectionPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collection
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressedSupport(): Boolean {
        // Stops any refresh still running so its indicator does not linger after leaving.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_common).finishRefresh()
        // Returning true marks the back press as handled once the fragment is popped and the host
        // WebActivity is finished. Otherwise the base class decides.
        if (activity is WebActivity) {
            pop()
            activity?.finish()
            return true
        }
        return super.onBackPressedSupport()
    }
}
