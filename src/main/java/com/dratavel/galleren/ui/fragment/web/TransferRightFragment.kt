/*
 * Hosts a two-tab screen: page 0 is a QrFragment built from this fragment's arguments, and page 1
 * is a WebFragment opened at the InputConfigBean url. initViews sets the title and back button and
 * posts a RefreshQREvent. initData then builds the ViewPager2 adapter, links it to the TabLayout
 * through TabTitleConfigurator and shows a camera-permission warning whenever the scan page is
 * selected.
 */
package com.dratavel.galleren.ui.fragment.web

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import app.cache.ToastUtils
import app.galleren.view.misc.MiscPlaceholderView
import app.h5.share.DetailPresenter
import app.ui.adapter.FragmentListAdapter
import com.google.android.material.tabs.TabLayout
import com.dratavel.codepersonal.R
import com.dratavel.galleren.base.BaseFragment
import com.dratavel.galleren.base.MyRxFragment
import com.dratavel.galleren.bean.h5business.InputConfigBean
import com.dratavel.galleren.bean.h5business.ScanConfigBean
import com.dratavel.galleren.event.RefreshQREvent
import com.blankj.utilcode.util.PermissionUtils
import com.google.android.material.tabs.TabLayoutMediator
import org.greenrobot.eventbus.EventBus

class TransferRightFragment : BaseFragment<MiscPlaceholderView, DetailPresenter>(),
    MiscPlaceholderView {

    companion object {
        fun newInstance(arguments: Bundle): TransferRightFragment {
            val fragment = TransferRightFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun createPresenter(): DetailPresenter {
        return DetailPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_transfer_right
    }

    override fun initViews() {
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_contentTitle).text =
            getString(R.string.transfer_right)
        requireView().findViewById<RelativeLayout>(R.id.back_btn_layout)
            .setOnClickListener {
                pop()
            }

        // 刷新二维码
        EventBus.getDefault().post(RefreshQREvent(200))
    }

    override fun initData() {
        // The non-null casts require both beans under their keys in the arguments; a missing
        // bundle or key ends in an exception here.
        val scanConfig = arguments?.getSerializable("transfer_scan_key") as ScanConfigBean
        val inputConfig = arguments?.getSerializable("transfer_input_key") as InputConfigBean

        // Order matters: index 0 is the scanner and index 1 the web input, matching
        // TabTitleConfigurator's positions and the camera check below. QrFragment gets the whole
        // bundle so it can read the same scan config for its tip text.
        val fragments =
            arrayOf<MyRxFragment>(QrFragment.newInstance(arguments), WebFragment.getInstance(inputConfig.url))

        requireView().findViewById<ViewPager2>(R.id.viewPager2).adapter =
            FragmentListAdapter(this, arrayListOf(*fragments))

        val configurationStrategy = TabTitleConfigurator(scanConfig, inputConfig)
        // attach() creates one tab per adapter item and asks the strategy for each tab's title.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tabLayout),
            requireView().findViewById<ViewPager2>(R.id.viewPager2),
            configurationStrategy
        ).attach()

        requireView().findViewById<ViewPager2>(R.id.viewPager2)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Each time page 0 is selected and PermissionUtils.isGranted is false for CAMERA, the hint is
                    // shown again, because scanning needs that permission.
                    if (position == 0 && !PermissionUtils.isGranted(*arrayOf("android.permission.CAMERA"))) {
                        ToastUtils.showError(getString(R.string.camera_qr_failed_hint))
                    }
                }
            })
    }

    /**
     * Maps tab position to title: 0 takes the scan config's tab_title and 1 the input config's,
     * while any other position leaves the tab text unset.
     */
    class TabTitleConfigurator(val scanConfig: ScanConfigBean, val inputConfig: InputConfigBean) :
        TabLayoutMediator.TabConfigurationStrategy {

        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            when (position) {
                0 -> {
                    tab.setText(scanConfig.tab_title)
                }
                1 -> {
                    tab.setText(inputConfig.tab_title)
                }
            }
        }
    }
}
