package com.dratavel.galleren.ui.fragment.collection

import android.view.View
import app.galleren.core.ext.click
import app.work.presenter.ExtraPresenter
import app.galleren.view.collection.CollectionBaseView
import com.dratavel.galleren.R
import com.dratavel.galleren.base.BaseFragment
import com.dratavel.galleren.ui.fragment.setting.SettingFragment
import kotlinx.android.synthetic.main.fragment_addition.*

/**
 * 编辑版权信息页面
 */
class EditRightFragment : BaseFragment<CollectionBaseView, ExtraPresenter>(),
    CollectionBaseView {
    override fun getLayoutId(): Int {
        return 0
    }

    // The toolbar shows the settings icon, which opens SettingFragment. The back area calls
    // goBack().
    override fun initViews() {
        smart_common.e(false)
        smart_commom.i(false)
        refreshLayout.i(false)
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

    override fun initData() {

    }

    // A fresh ExtraPresenter is built on each call, with no view passed to its constructor.
    override fun createPresenter(): ExtraPresenter {
        return ExtraPresenter()
    }

    companion object
}
