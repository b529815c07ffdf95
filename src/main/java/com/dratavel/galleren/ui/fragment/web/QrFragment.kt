/*
 * Reads QR codes from the ZXingView camera preview or from a gallery image, posts the decoded
 * string on EventBus and pops the parent fragment. initData makes this fragment the scanner
 * delegate, sets the tip text from an optional ScanConfigBean and wires the flashlight and gallery
 * buttons. The gallery path runs through a permission request, a Matisse picker started with
 * REQUEST_CODE_IMAGE_SELECT, and onActivityResult, which hands the picked path to the same
 * scan_view decoder so its result comes back through the delegate. Lifecycle and visibility
 * callbacks start and stop camera scanning.
 */
package com.dratavel.galleren.ui.fragment.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.cache.ImageLoaderImpl
import app.cache.ToastUtils
import app.h5.share.QrPresenter
import app.galleren.view.misc.MiscStateView
import app.rx.RxUtils
import app.permission.web.QrPermissionKt.handleGalleryPermissionResult
import app.permission.web.QrPermissionKt.requestGalleryPermission
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.dratavel.codepersonal.R
import com.dratavel.galleren.base.BaseFragment
import com.dratavel.galleren.base.MyRxFragment
import com.dratavel.galleren.bean.h5business.ScanConfigBean
import com.dratavel.galleren.bean.h5business.TransferData
import com.dratavel.galleren.event.TransferDataEvent
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.Matisse
import org.greenrobot.eventbus.EventBus

class QrFragment : BaseFragment<MiscStateView, QrPresenter>(), MiscStateView,
    QRCodeView.Delegate {

    /**
     * Local flashlight state, flipped on each tap; it picks which scan_view call, label and icon
     * are applied.
     */
    private var mFlashlightOn: Boolean = false

    /**
     * Shared by forResult in openGallery and the check in onActivityResult; both must use it for a
     * picked image to be decoded.
     */
    private val REQUEST_CODE_IMAGE_SELECT = 200

    companion object {
        /**
         * Passes the bundle through unchanged; initData reads a ScanConfigBean under
         * "transfer_scan_key" from it, and a null bundle leaves the tip text unset.
         */
        fun newInstance(bundle: Bundle?): QrFragment {
            val fragment = QrFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onScanQRCodeOpenCameraError() {
    }

    override fun createPresenter(): QrPresenter {
        return QrPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qrcode
    }

    override fun initViews() {
    }

    override fun initData() {
        requireView().findViewById<ZXingView>(R.id.scan_view).setDelegate(this)

        requireView().findViewById<AppCompatImageView>(R.id.ivPicImg).visibility = View.VISIBLE

        val config = arguments?.getSerializable("transfer_scan_key") as ScanConfigBean?
        config?.let {
            // Main and sub descriptions are joined with a blank line between them, so "Scan" and
            // "Align the code" show as two lines with an empty one in between.
            requireView().findViewById<ZXingView>(R.id.scan_view).scanBoxView.setTipText(it.desc_main + "\n\n" + it.desc_sub)
        }

        initClick()
    }


    fun initClick() {
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_flashlight).setOnClickListener {
            // Flipped before branching, so the first tap (false to true) turns the light on and
            // the next tap turns it off.
            mFlashlightOn = !mFlashlightOn
            if (mFlashlightOn) {
                requireView().findViewById<ZXingView>(R.id.scan_view)?.openFlashlight()
                requireView().findViewById<AppCompatTextView>(R.id.tv_flashlight).setText(R.string.close_flashlight)
                requireView().findViewById<AppCompatImageView>(R.id.iv_flashlight).setImageResource(R.drawable.ic_flashlight_28dp)
            } else {
                requireView().findViewById<ZXingView>(R.id.scan_view)?.closeFlashlight()
                requireView().findViewById<AppCompatTextView>(R.id.tv_flashlight).setText(R.string.open_flashlight)
                requireView().findViewById<AppCompatImageView>(R.id.iv_flashlight).setImageResource(R.drawable.ic_flashlight_20dp)
            }
        }

        RxUtils.throttleClick(requireView().findViewById<AppCompatImageView>(R.id.ivPicImg)) {
            // Only a permission request is made here; its result comes back through
            // onRequestPermissionsResult.
            requestGalleryPermission(this)
        }
    }


    fun openGallery() {
        // Single-image picker with camera capture off; forResult launches it, and the chosen path
        // returns in onActivityResult.
        val selection = Matisse.from(this).choose(MimeType.ofImage(), false)
        selection.theme(R.style.Matisse_Zhihu)
        selection.maxSelectable(1)
        selection.countable(false)
        selection.imageEngine(ImageLoaderImpl())
        selection.thumbnailScale(0.8f)
        selection.capture(false)
        selection.showSingleMediaType(false)
        selection.forResult(REQUEST_CODE_IMAGE_SELECT)
    }


    fun showStoragePermissionHint() {
        ToastUtils.showInfoRes(R.string.give_storage_permission)
    }


    override fun onScanQRCodeSuccess(result: String?) {
        // isEmpty is true for both null and "", so the !! below cannot fail.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showError(getString(R.string.identify_qr_failed))
            return
        }
        vibrate()

        // 向主页面发送二维码
        val parentFragment = parentFragment as MyRxFragment
        // A scanned string goes in the first slot with type 1; the event is posted before the
        // parent pops.
        val data = TransferData(result!!, null, 1)
        EventBus.getDefault().post(TransferDataEvent(200, data))
        parentFragment.pop()
    }

    @SuppressLint("MissingPermission")
    fun vibrate() {
        val vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Buzzes for 200 milliseconds as scan feedback, and only when the device reports a
        // vibrator.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(200)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_IMAGE_SELECT && resultCode == Activity.RESULT_OK && data != null) {
            //回传的是图片的路径
            val list = Matisse.obtainPathResult(data)
            // Only the first path is decoded; maxSelectable(1) in openGallery limits the picker to
            // one image.
            requireView().findViewById<ZXingView>(R.id.scan_view).decodeQRCode(list[0])
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val mQRCodeView = view?.findViewById<ZXingView>(R.id.scan_view)
        mQRCodeView?.onDestroy()  // 销毁二维码扫描控件
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant results to the gallery permission helper after the default handling.
        handleGalleryPermissionResult(this, requestCode, grantResults)
    }

    /**
     * onStart and onSupportVisible() make the same scan_view call, and onStop and onSupportInvisible() make the matching one, so
     * both kinds of callbacks stay paired.
     */
    override fun onStart() {
        super.onStart()
        requireView().findViewById<ZXingView>(R.id.scan_view).startSpot()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<ZXingView>(R.id.scan_view).stopSpot()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        requireView().findViewById<ZXingView>(R.id.scan_view).startSpot()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        requireView().findViewById<ZXingView>(R.id.scan_view).stopSpot()
    }

    override fun shouldReuseView(): Boolean {
        return true
    }
}
