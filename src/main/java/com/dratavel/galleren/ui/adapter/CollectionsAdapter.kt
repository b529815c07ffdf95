/*
 * Binds each collection entry to a list row showing its thumbnail, name and transfer code. It also
 * wires three tappable areas: one opens the addition screen, one opens the upload screen in
 * collection mode, and one shows a popup with a QR code built from the entry's QR link. The
 * popup's bitmap lives in a single field shared by the whole adapter. Both the long-press save and
 * the recycle on dismiss therefore act on whichever bitmap was encoded last. Saving checks storage
 * permission first, then writes to the gallery and asks the media scanner to rescan the pictures
 * folder.
 */
package com.dratavel.galleren.ui.adapter

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.dratavel.codepersonal.R
import com.dratavel.galleren.bean.CodeRecordBean
import com.dratavel.galleren.bean.CollectionsBean
import com.dratavel.galleren.ui.fragment.collection.AdditionFragment
import com.dratavel.galleren.ui.fragment.current.UploadPicFragment
import com.dratavel.galleren.ui.fragment.home.CollectionFragment
import com.dratavel.galleren.widgt.popwindow.QrCodePicPopView
import app.cache.ImageFiles
import app.cache.ImageLoader
import app.cache.QrCodeUtil
import app.cache.ToastUtils
import app.constant.TimeConstants
import app.rx.click
import com.trello.rxlifecycle3.android.RxLifecycleAndroid
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import razerdp.basepopup.BasePopupWindow

/**
 * Keeps the hosting fragment so that row clicks can push new screens onto it with start.
 */
class CollectionsAdapter (mFragment: CollectionFragment) :
    BaseQuickAdapter<CollectionsBean.Collection, BaseViewHolder>(R.layout.item_collections_list) {
    /**
     * Set only when encoding runs with a non-null link, so an entry without a link leaves any
     * earlier value in place.
     */
    private var qrBitmap: Bitmap? = null
    var fragment: CollectionFragment
    init {
        fragment = mFragment
    }
    override fun convert(helper: BaseViewHolder, item: CollectionsBean.Collection?) {

        ImageLoader.loadThumbnail(
            this@CollectionsAdapter.mContext,
            helper.getView(R.id.ivItemCollections),
            item?.hotUrl
        )
        // The code label is a fixed prefix followed by the transfer code, and setText chains
        // return the same holder.
        helper.setText(R.id.tvItemName, item?.name)
            ?.setText(R.id.tvItemCode, "转移码：${item?.transferCode}")

        //收集链接
        val bundle = Bundle()
        // A fresh bundle is made on every bind and captured by the click, which stores the whole
        // entry under "addition_collections_key".
        val llAddition = helper.getView<LinearLayoutCompat>(R.id.ll_addition)
        llAddition?.click {
            bundle.putSerializable("addition_collections_key", item)
            fragment.start(AdditionFragment.newInstance(bundle))
        }

        //跳转上传界面
        val bundle2=Bundle()
        // The record is filled only at click time, from the entry's logCodingId and transferCode.
        val mRecordBean= CodeRecordBean.CodeRecords()
        val llUpload = helper.getView<LinearLayoutCompat>(R.id.ll_upload)
        llUpload?.click {
            mRecordBean.id = "${item?.logCodingId}"
            mRecordBean.transfer_code=item?.transferCode
            bundle2.putString("photo_id","${item?.photoId}")
            bundle2.putString("type_id","${item?.typeId}")
            bundle2.putSerializable("records_bundle_key", mRecordBean)
            //上传方式为 集合上传
            bundle2.putInt("upload_type_flag",1)
            fragment.start(UploadPicFragment.newInstance(bundle2))
        }

        //下载二维码 弹窗
        val llQrDownload = helper.getView<LinearLayoutCompat>(R.id.ll_qr_download)
        llQrDownload?.click {
            showQrPopup(item)
        }
    }
    /**
     * Finds the popup's views, wires closing on a root tap and on the close icon, and installs
     * long-press saving. It then encodes and shows the popup.
     */
    @SuppressLint("CheckResult")
    fun showQrPopup(item: CollectionsBean.Collection?) {
        val codePicPopupWindow = QrCodePicPopView(mContext)
        val ivQrView = codePicPopupWindow.findViewById<ImageView>(R.id.iv_qr_view)
        val ivDismiss = codePicPopupWindow.findViewById<ImageView>(R.id.iv_dismiss)
        val tvQrHint = codePicPopupWindow.findViewById<TextView>(R.id.tv_qr_hint)
        val rlQrView = codePicPopupWindow.findViewById<RelativeLayout>(R.id.rl_qr_view)
        val rlRoot = codePicPopupWindow.findViewById<RelativeLayout>(R.id.rl_root)

        rlRoot.setOnClickListener(PopupDismissClickListener(codePicPopupWindow))
        ivDismiss.setOnClickListener(PopupCloseClickListener(codePicPopupWindow))

        // 长按保存图片
        ivQrView.setOnLongClickListener {
            // Emits one value bound to the QR view's lifetime, so the work is dropped if the view
            // detaches, and handles it on the main thread because it shows snackbars.
            Flowable.just(1L)
                .compose(RxLifecycleAndroid.bindView(ivQrView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Without write permission nothing is saved, and a warning snackbar offers a
                    // button that opens this app's settings.
                    if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        SnackbarUtils.with(ivDismiss).apply {
                            setMessage(Utils.getApp().getString(R.string.give_storage_permission))
                            setDuration(0)
                            setAction(
                                mContext.getString(R.string.setting),
                                OpenSettingsClickListener
                            )
                            showWarning()
                        }
                    } else {
                        // If no bitmap has been encoded, the long press does nothing visible.
                        if (qrBitmap != null) {
                            // The saved file name joins the entry name and id with an underscore.
                            if (ImageFiles.saveBitmapToGallery(mContext, qrBitmap!!, "${item?.name}_${item?.id}")) {
                                SnackbarUtils.with(ivQrView).apply {
                                    setMessage(Utils.getApp().getString(R.string.save_success))
                                    showSuccess()
                                }

                                // Rescans the external pictures folder as JPEG so the gallery can
                                // list the new file. The callback only logs.
                                MediaScannerConnection.scanFile(
                                    mContext, arrayOf(PathUtils.getExternalPicturesPath()), arrayOf("image/jpeg"),
                                    ScanCompletedListener
                                )
                            } else {
                                SnackbarUtils.with(ivQrView).apply {
                                    setMessage(Utils.getApp().getString(R.string.save_failed))
                                    showError()
                                }
                            }
                        }
                    }

                }
            // Returning true consumes the long press so that no normal click follows it.
            return@setOnLongClickListener true
        }
        // Encoding runs on the main thread and is bound to the QR view's lifetime, so it is
        // skipped once the view detaches.
        Flowable.just("encode")
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleAndroid.bindView(ivQrView))
            .subscribe {
                val url = item?.qrCode_url
                // With no link, only a toast appears, and the popup is never shown.
                if (url == null) {
                    ToastUtils.showInfoRes(R.string.encode_qr_error)
                    return@subscribe
                }
                // Builds a 400 by 400 bitmap with black modules on a white background.
                qrBitmap = QrCodeUtil.createQrCodeWithColors(
                    url, 400, 400,
                    "UTF-8", "M", "1", Color.BLACK, Color.WHITE
                )
                // A null result means encoding failed. The popup still opens, showing an error
                // image and hint in place of the code.
                if (qrBitmap == null) {
                    ivQrView.setImageResource(R.drawable.ic_pic_error)
                    tvQrHint.setText(R.string.encode_qr_error)
                } else {
                    ivQrView.setImageBitmap(qrBitmap)
                }
                // Fades in the QR container for TimeConstants.DELAY_300MS as the popup appears.
                YoYo.with(Techniques.FadeIn)
                    .duration(TimeConstants.DELAY_300MS)
                    .playOn(rlQrView)
                codePicPopupWindow.showPopupWindow()
                codePicPopupWindow.setPopupGravity(Gravity.CENTER)
            }
        // Frees the shared bitmap's pixel memory when the popup closes, whichever way it was
        // dismissed.
        codePicPopupWindow.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                qrBitmap?.recycle()
            }
        })
    }
}
