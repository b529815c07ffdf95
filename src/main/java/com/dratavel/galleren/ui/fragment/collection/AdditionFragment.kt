/*
 * Shows a collection's image with a list of editable supplement rows, and sends the filled-in rows
 * back to the server. The collection comes in through the fragment arguments. Each refresh of
 * refreshLayout asks AdditionPresenter.loadWorkDetail for rows, and the results come back through
 * showAdditionList into AdditionAdapter. On commit, a confirm dialog copies the non-empty values
 * from the adapter's inputValues into additionList and passes them to appendAdditions.
 * showAppendSuccess then clears both and refreshes again.
 */
package com.dratavel.galleren.ui.fragment.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import app.rx.click
import app.rx.throttleClick
import app.work.presenter.AdditionPresenter
import app.cache.DialogManager
import app.cache.ImageLoader
import app.cache.ToastUtils
import app.galleren.view.collection.AdditionView
import com.dratavel.galleren.R
import com.dratavel.galleren.base.BaseFragment
import com.dratavel.galleren.bean.AdditionListBean
import com.dratavel.galleren.bean.CollectionsBean
import com.dratavel.galleren.ui.adapter.AdditionAdapter
import com.dratavel.galleren.ui.fragment.setting.SettingFragment
import com.annimon.stream.Stream
import com.annimon.stream.function.Predicate
import com.blankj.utilcode.util.ScreenUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class AdditionFragment: BaseFragment<AdditionView, AdditionPresenter>() ,
    AdditionView{

    /**
     * Filled only from the commit dialog, and emptied at the start of each commit and after a
     * successful append; getAdditionList returns this same list, not a copy.
     */
    private val additionList = arrayListOf<AdditionListBean>()
    private lateinit var adapter: AdditionAdapter
    /**
     * Stays null until initCollection runs; after that the cast there leaves it non-null.
     */
    private var collection: CollectionsBean.Collection? = null

    // Views of fragment_addition, looked up by id.
    private val smart_common get() = requireView().findViewById<SmartRefreshLayout>(R.id.smart_common)
    /**
     * Each of these getters calls requireView and findViewById on every read, so using one while
     * the fragment has no view throws.
     */
    private val refreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    private val toolbar_contentTitle get() = requireView().findViewById<TextView>(R.id.toolbar_contentTitle)
    private val ry_common get() = requireView().findViewById<RecyclerView>(R.id.ry_common)
    private val ivAddition get() = requireView().findViewById<ImageView>(R.id.ivAddition)
    private val toolbar_right_img get() = requireView().findViewById<ImageView>(R.id.toolbar_right_img)
    private val back_btn_layout get() = requireView().findViewById<View>(R.id.back_btn_layout)
    private val btn_commit get() = requireView().findViewById<View>(R.id.btn_commit)
    private val rlContent get() = requireView().findViewById<View>(R.id.rlContent)


    override fun getLayoutId(): Int {
        return R.layout.fragment_addition
    }

    override fun initViews() {
        // Only refreshLayout is left able to pull down; load-more is off on both, so rows are
        // fetched in one page.
        smart_common.setEnableRefresh(false)
        smart_common.setEnableLoadMore(false)
        refreshLayout.setEnableLoadMore(false)
        // Starts a refresh that runs the OnRefreshListener held by refreshLayout, which
        // initCollection sets.
        refreshLayout.autoRefresh()
        toolbar_contentTitle.text = getString(R.string.need_addition)

    }

    override fun initData() {
        initClick()
        initCollection()
        adapter = AdditionAdapter()
        adapter.bindToRecyclerView(ry_common)
        ry_common.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        val screenHeight = ScreenUtils.getScreenHeight()
        // Integer division caps the image at half of the screen height, for example 1920 gives 960.
        ivAddition.maxHeight = (screenHeight/2)
    }

    fun getAdditionList(): ArrayList<AdditionListBean> = additionList

    private fun initCollection() {
        // Casting to the non-null type throws when arguments are missing or the key holds null, so
        // the fragment needs newInstance with a filled bundle.
        collection = arguments?.getSerializable("addition_collections_key") as CollectionsBean.Collection
        ImageLoader.load(mContext, ivAddition, collection?.hotUrl)
        //刷新时加载数据
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The ids go as string templates, so a null logCodingId or id is sent as the text
                // "null".
                presenter.loadWorkDetail(
                    this@AdditionFragment,
                    "${collection?.logCodingId}",
                    "${collection?.id}",
                    refreshLayout
                )
            }
        })
    }

    private fun initClick() {
        toolbar_right_img.setBackgroundResource(R.drawable.ic_setting)
        toolbar_right_img.visibility = View.VISIBLE
        toolbar_right_img.click {
            startFragment(SettingFragment.newInstance())
        }
        back_btn_layout.click {
            goBack()
        }
        btn_commit.throttleClick {
            DialogManager.getInstance().showMessageDialog(
                baseActivity,
                R.string.append_data_confirm,
                SweetAlertDialog.CUSTOM_IMAGE_TYPE,
                true
            ) { dialog ->
                additionList.clear()
                // Walks inputValues by index, taking each key and its typed value; for example
                // entries 3 to "a" and 5 to "" yield one bean, for key 3.
                adapter.run {
                    val size = inputValues.size()
                    for (i in 0 until size) {
                        val key = inputValues.keyAt(i)//获取键
                        val value = inputValues.valueAt(i)//获取值
                        if (value.isNotEmpty()) {
                            val additionListBean =
                                AdditionListBean(key, 1, "", value)
                            // additionList was emptied above, so a commit the server refused is
                            // not sent again with this one.
                            additionList.add(additionListBean)
                        }
                    }
                }
                // allMatch is true on an empty list, so committing with nothing typed shows the
                // empty hint. Values of only spaces pass the isNotEmpty check above but are blank
                // here, so they also count as empty. The dialog is dismissed on both paths.
                if (Stream.of(additionList).allMatch(EmptyPropFilter)) {
                    ToastUtils.showErrorRes(R.string.append_data_empty_hint)
                    dialog.dismissWithAnimation()
                    return@showMessageDialog
                } else {
                    presenter.appendAdditions(
                        this@AdditionFragment,
                        "${collection?.logCodingId}",
                        additionList
                    )
                    dialog.dismissWithAnimation()
                }
            }
        }
    }

    /**
     * 添加补充内容成功
     */
    override fun showAppendSuccess(msg: String?) {
        // Typed input is dropped before the refresh, so the rows loaded next start blank and the
        // old values are not committed again.
        adapter.inputValues.clear()
        additionList.clear()
        ToastUtils.showWarningRes(R.string.append_success)
        refreshLayout.autoRefresh()
    }

    override fun createPresenter(): AdditionPresenter  = AdditionPresenter(this)

    /**
     * 展示补充数据列表
     */
    override fun showAdditionList(additionList: List<AdditionListBean>?) {
        // The content area is shown for both empty and non-empty results.
        rlContent.visibility = View.VISIBLE
        if (additionList == null || additionList.isEmpty()) { //数据为空
            // Inflated with a null parent, the view gets no layout params from its XML, so they
            // are set below, WRAP_CONTENT for both sides.
            val emptyView =
                LayoutInflater.from(mContext).inflate(R.layout.common_empty_view, null)
            emptyView.findViewById<TextView>(R.id.tv_empty_view).text = getString(R.string.append_data_empty)
            emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adapter.emptyView = emptyView
            btn_commit.visibility = View.GONE
            // The earlier rows are dropped, so the empty view shows.
            adapter.setNewData(additionList)
            return
        } else {
            // Hides commit when every row already has a non-blank value. Otherwise visibility is
            // left as it was, and this method never sets it back to VISIBLE.
            if (Stream.of(additionList).allMatch(NonEmptyPropFilter)) {
                btn_commit.visibility = View.GONE
            }
        }
        adapter.setNewData(additionList)
    }

    /**
     * Blank means empty or whitespace only, so a row whose propValue is "  " counts as unfilled.
     */
    private object NonEmptyPropFilter : Predicate<AdditionListBean> {
        override fun test(bean: AdditionListBean): Boolean {
            return !bean.propValue.isBlank()
        }
    }

    private object EmptyPropFilter : Predicate<AdditionListBean> {
        override fun test(bean: AdditionListBean): Boolean {
            return bean.propValue.isBlank()
        }
    }

    companion object {
        /**
         * Callers must put the collection under "addition_collections_key" in bundle, because
         * initCollection reads it from there.
         */
        fun newInstance(bundle: Bundle): AdditionFragment {
            // Only sets the arguments; the collection in the bundle is read later in
            // initCollection.
            return AdditionFragment().apply {
                arguments = bundle
            }
        }
    }

}
