package com.dratavel.galleren.ui.fragment.collection

import android.view.View
import app.rx.click
import app.work.presenter.EditRightPresenter
import app.galleren.view.collection.CollectionBaseView
import com.dratavel.galleren.R
import com.dratavel.galleren.base.BaseFragment
import com.dratavel.galleren.ui.fragment.setting.SettingFragment
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 编辑版权信息页面
 */
class EditRightFragment : BaseFragment<CollectionBaseView, EditRightPresenter>(),
    CollectionBaseView {
    // Views of fragment_addition, looked up by id.
    private val smart_common get() = requireView().findViewById<SmartRefreshLayout>(R.id.smart_common)
    private val refreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    private val toolbar_contentTitle get() = requireView().findViewById<TextView>(R.id.toolbar_contentTitle)
    private val toolbar_right_img get() = requireView().findViewById<ImageView>(R.id.toolbar_right_img)
    private val back_btn_layout get() = requireView().findViewById<View>(R.id.back_btn_layout)

    override fun getLayoutId(): Int {
        return R.layout.fragment_addition
    }

    override fun initViews() {
        // Refresh and load-more are off on smart_common; refreshLayout still allows pull-down but
        // gets no listener here.
        smart_common.setEnableRefresh(false)
        smart_common.setEnableLoadMore(false)
        refreshLayout.setEnableLoadMore(false)
        toolbar_contentTitle.text = getString(R.string.edit_copyright_information)
        toolbar_right_img.setBackgroundResource(R.drawable.ic_setting)
        toolbar_right_img.visibility = View.VISIBLE
        toolbar_right_img.click {
            startFragment(SettingFragment.newInstance())
        }
        back_btn_layout.click {
            goBack()
        }
    }

    /**
     * Left empty, so this screen never fetches or shows data.
     */
    override fun initData() {

    }

    // A fresh EditRightPresenter is built on each call, with no view passed to its constructor.
    override fun createPresenter(): EditRightPresenter {
        return EditRightPresenter()
    }

    /**
     * Holds no factory; the fragment is created with its constructor and needs no arguments.
     */
    companion object
}
