/*
 * Lets the user type an account, keeping the next button enabled only for non-blank text, then
 * posts the text as a TransferData on EventBus and pops the parent fragment. Both handlers are
 * wired in onLazyInitView, once the view exists.
 */
package com.dratavel.galleren.ui.fragment.web

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import app.h5.share.MainPresenter
import app.galleren.view.misc.MiscMarkerView
import app.rx.RxUtils
import com.dratavel.codepersonal.R
import com.dratavel.galleren.base.BaseFragment
import com.dratavel.galleren.base.MyRxFragment
import com.dratavel.galleren.bean.h5business.TransferData
import com.dratavel.galleren.event.TransferDataEvent
import org.greenrobot.eventbus.EventBus

class EditTransferFragment : BaseFragment<MiscMarkerView, MainPresenter>(), MiscMarkerView {
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // Runs on each text change; isBlank treats whitespace-only input as empty, so "  " keeps
        // the button gray and disabled.
        addDisposable(RxUtils.textChanged(requireView().findViewById<AppCompatEditText>(R.id.editAccount)) {
            requireView().findViewById<AppCompatButton>(R.id.btnNext).setBackgroundResource(if (it.isBlank()) R.drawable.gray_btn_corner_5dp else R.drawable.blue_btn_corner_3dp)
            requireView().findViewById<AppCompatButton>(R.id.btnNext).isEnabled = (!it.isBlank())
        })
        RxUtils.throttleClick(requireView().findViewById<AppCompatButton>(R.id.btnNext)) { it ->
            val parentFragment = parentFragment as MyRxFragment
            val text = requireView().findViewById<AppCompatEditText>(R.id.editAccount).text.toString()
            // Typed text goes in the second slot with type 2, whereas QrFragment puts a scanned
            // result in the first slot with type 1.
            val data = TransferData(null, text, 2)
            EventBus.getDefault().post(TransferDataEvent(200, data))
            // The parent fragment is popped, not this one, and only after the event has been
            // posted.
            parentFragment.pop()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }


    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_edit_transfer

    override fun initViews() = Unit

    override fun initData() = Unit

    override fun shouldReuseView() = true
}
