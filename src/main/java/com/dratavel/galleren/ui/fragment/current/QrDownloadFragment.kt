/*
 * Shows the QR image passed in arguments, a paged list of earlier download dates, and a form for a
 * press-number range plus QR error-correction levels, then builds zip archives of generated QR
 * codes. Paging moves through the two refresh layouts and the presenter, which calls back into
 * showQrDownload or showDownloadLogsError. A batch request is gated by QrDownloadPermissions and
 * answered by showQrBatch, which renders and saves one bitmap per bean on an IO thread and zips
 * them into the Downloads folder. The shared state is page, the two error levels set by the radio
 * groups, and the lateinit popup views. initData must create the adapter and popup before
 * initListeners, because the listeners read them.
 */
package com.dratavel.galleren.ui.fragment.current

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dratavel.codepersonal.R
import com.dratavel.galleren.base.BaseFragment
import com.dratavel.galleren.bean.QrBatchBean
import com.dratavel.galleren.bean.QrDownloadBean
import com.dratavel.galleren.ui.adapter.QrLogDateAdapter
import com.dratavel.galleren.widgt.popwindow.WrongPercentPopView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import app.cache.ImageFiles
import app.cache.ImageLoader
import app.cache.QrCodeUtil
import app.cache.ToastUtils
import app.galleren.view.works.QrView
import app.common.core.listener.SubjectTextWatcher
import app.qrcode.presenter.QrDownloadPresenter
import app.rx.throttleClick
import app.ui.permission.handler.QrDownloadPermissions
import com.blankj.utilcode.util.ZipUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SnackbarUtils
import cn.pedant.SweetAlert.SweetAlertDialog

class QrDownloadFragment : BaseFragment<QrView, QrDownloadPresenter>(),QrView {



    /**
     * Created in initRecyclerView; initListeners attaches the date-row click handler to it, so it
     * must be set first.
     */
    private lateinit var logDateAdapter: QrLogDateAdapter

    /**
     * Current log page, starting at 1; refresh resets it, load-more increments it, and a failed
     * load rolls it back.
     */
    private var page = 1
    /**
     * QR error-correction level for range downloads (type 1), one of "H", "L", "M" or "Q"; it
     * starts at "H" until a radio button changes it.
     */
    private var firstErrorLevel = "H"
    /**
     * Level used for date downloads (any type other than 1), kept in the same four-value set.
     */
    private var secondErrorLevel = "H"

    override fun initViews() {
        requireView().findViewById<AppCompatImageView>(R.id.toolbar_right_img).apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_guide)
        }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_contentTitle).text = "二维码列表"
        // 返回
        requireView().findViewById<RelativeLayout>(R.id.back_btn_layout).setOnClickListener { goBack() }
    }

    /**
     * The order matters: initListeners uses logDateAdapter from initRecyclerView and
     * popView/tvDesc from initPopView, which are lateinit and would throw if read first.
     */
    override fun initData() {
        initFirstQrImage()
        initRecyclerView()
        initPopView()
        initListeners()

    }

    fun showPermissionDeniedHint() {
        ToastUtils.showErrorRes(R.string.batch_download_permission_deny_hint)
    }

    fun initRecyclerView() {
        logDateAdapter = QrLogDateAdapter()
        logDateAdapter.bindToRecyclerView(requireView().findViewById(R.id.ry_common))
        requireView().findViewById<RecyclerView>(R.id.ry_common).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.ry_common).adapter = logDateAdapter
        //刷新控件配置
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_common).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_common).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_common).setEnableFooterFollowWhenNoMoreData(true)

    }

    fun initFirstQrImage() {
        // The image is capped at a third of the screen height, for example 2400 px gives a 800 px
        // limit.
        requireView().findViewById<AppCompatImageView>(R.id.ivFirstQrView).maxHeight =
            ScreenUtils.getScreenHeight() / 3
        ImageLoader.load(
            mContext, requireView().findViewById<AppCompatImageView>(R.id.ivFirstQrView),
            arguments?.getString("pic"),
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false lets Glide go on with its default handling, so a failed load
                    // simply shows no image.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    //guide
                    requireView().findViewById<LinearLayout>(R.id.ll_guide).viewTreeObserver
                        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            // The guide waits for the first layout pass after the image arrives,
                            // so ll_guide has its measured size. The listener removes itself at
                            // once, so the guide opens only once per load.
                            override fun onGlobalLayout() {
                                requireView().findViewById<LinearLayout>(R.id.ll_guide).viewTreeObserver
                                    .removeOnGlobalLayoutListener(this)
                                presenter.showGuide(
                                    this@QrDownloadFragment, requireView().findViewById(R.id.ll_guide)
                                )
                            }
                        })
                    // false again lets Glide put the drawable into the view itself.
                    return false
                }
            }
        )
    }

    fun initListeners() {
        val yspId = arguments?.getString("ysp_id")
        // Log paging is only wired when an id was passed. Without one, the list never loads and no
        // refresh or load-more listener is set.
        if (!TextUtils.isEmpty(yspId)) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            //日志下载记录
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshListener(object : OnRefreshListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // A refresh always restarts from page 1; showQrDownload then replaces the
                        // list rather than appending.
                        page = 1
                        presenter.loadDownloadLogs(
                            this@QrDownloadFragment,page,requireView().findViewById(R.id.refreshLayout),
                            requireView().findViewById(R.id.smart_common),yspId!!
                        )
                    }
                })
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_common)
                .setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        // The page is raised before the request; if it fails,
                        // showDownloadLogsError steps it back, so the next load-more asks for the
                        // same page again.
                        page += 1
                        presenter.loadDownloadLogs(
                            this@QrDownloadFragment,
                            page, requireView().findViewById(R.id.refreshLayout),
                            requireView().findViewById(R.id.smart_common), yspId!!
                        )
                    }

                })
        }

        //容错率
        requireView().findViewById<AppCompatImageView>(R.id.ivFirstWrong).setOnClickListener {
            // All three hint icons share one popup: each sets its own text into tvDesc, then
            // anchors the popup at the tapped icon.
            tvDesc.setText(R.string.guide_wrong_percent)
            popView.showPopupWindow(requireView().findViewById<AppCompatImageView>(R.id.ivFirstWrong))
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivSecWrong).setOnClickListener {
            tvDesc.setText(R.string.guide_sec_wrong_percent)
            popView.showPopupWindow(requireView().findViewById<AppCompatImageView>(R.id.ivSecWrong))
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivPressHint).setOnClickListener {
            tvDesc.setText(R.string.guide_press_hint)
            popView.showPopupWindow(requireView().findViewById<AppCompatImageView>(R.id.ivPressHint))
        }

        //guide
        requireView().findViewById<AppCompatImageView>(R.id.toolbar_right_img)
            .setOnClickListener {
                // The flag is stored before the guide is asked for again, so the preference is set
                // even when the guide is opened by hand.
                SPUtils.getInstance().put("guide_switch", true)
                presenter.showGuide(
                    this, requireView().findViewById(R.id.ll_guide)
                )
            }

        //first, sec
        requireView().findViewById<RadioGroup>(R.id.rgFirst).setOnCheckedChangeListener { _, checkedId ->
            firstErrorLevel = when (checkedId) {
                // Any checked id other than these three falls through to "Q".
                R.id.rbFirstH -> "H"
                R.id.rbFirstL -> "L"
                R.id.rbFirstM -> "M"
                else -> "Q"
            }
        }
        requireView().findViewById<RadioGroup>(R.id.rgSecond).setOnCheckedChangeListener { _, checkedId ->
            secondErrorLevel = when (checkedId) {
                R.id.rbFirstH -> "H"
                R.id.rbFirstL -> "L"
                R.id.rbFirstM -> "M"
                else -> "Q"
            }
        }
        //setEnable
        requireView().findViewById<AppCompatTextView>(R.id.btnBatchDownload).run {
            // The button starts disabled. combineLatest emits nothing until both fields have
            // changed at least once, so it stays gray until then.
            isEnabled = false
            setBackgroundResource(R.drawable.gray_btn_corner_5dp)
        }

        val firstSubject = PublishSubject.create<String>()
        val secondSubject = PublishSubject.create<String>()

        requireView().findViewById<AppCompatEditText>(R.id.etFirstPress)
            .addTextChangedListener(SubjectTextWatcher(firstSubject))
        requireView().findViewById<AppCompatEditText>(R.id.etSecondPress)
            .addTextChangedListener(SubjectTextWatcher(secondSubject))
        // Each text change in either field re-runs the validator on the latest pair of values. The
        // result enables and colors the button blue, or disables it and colors it gray.
        addDisposable(Observable.combineLatest(
            firstSubject,
            secondSubject,
            PressRangeValidator
        ).subscribe { isValid ->
            if (isValid) {
                requireView().findViewById<AppCompatTextView>(R.id.btnBatchDownload).run {
                    isEnabled = true
                    setBackgroundResource(R.drawable.blue_btn_corner_3dp)
                }
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.btnBatchDownload).run {
                    isEnabled = false
                    setBackgroundResource(R.drawable.gray_btn_corner_5dp)
                }
            }
        })

        // The download uses the trimmed field texts as they are when tapped; the permission check
        // comes before any request. The soft keyboard is then hidden.
        requireView().findViewById<AppCompatTextView>(R.id.btnBatchDownload).throttleClick {
            QrDownloadPermissions.allowBatchDownloadWithPermissionCheck(this,
                yspId.toString(),requireView().findViewById<AppCompatEditText>(R.id.etFirstPress).text.toString().trim(),
                requireView().findViewById<AppCompatEditText>(R.id.etSecondPress).text.toString().trim()
            )
            KeyboardUtils.hideSoftInput(it) }

        logDateAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as QrDownloadBean.QrDownLoadList
            when (view.id) {
                R.id.btnDownload -> {
                    QrDownloadPermissions.allowBatchDownloadByDateWithPermissionCheck(
                        this, yspId.toString(),bean.date)
                }
            }
        }
    }

    //起止版次均非空、非0、少于10位，且起始不大于结束、区间不超过500
    private object PressRangeValidator : BiFunction<String, String, Boolean> {
        /**
         * Examples: ("5", "300") gives 300 - 5 = 295, so true. ("1", "600") gives 599, so false.
         * ("20", "10") fails the order check, and ("0", "10") fails the zero check. The length
         * limit keeps values to at most nine digits before toInt.
         */
        override fun apply(startString: String, endString: String): Boolean {
            if (startString.isBlank() || endString.isBlank() ||
                startString.length >= 10 || endString.length >= 10 ||
                startString == "0" || endString == "0" ||
                startString.toInt() > endString.toInt()
            ) {
                return false
            }
            return endString.toInt() - startString.toInt() <= 500
        }
    }

    private lateinit var popView: WrongPercentPopView
    private lateinit var tvDesc: TextView
    fun initPopView() {
        popView = WrongPercentPopView(mContext)
        tvDesc = popView.findViewById<TextView>(R.id.tvDesc)
        // The hint text wraps at three quarters of the screen width, for example 810 px on a 1080
        // px screen.
        tvDesc.maxWidth = ScreenUtils.getScreenWidth() * 3 / 4
        popView.setBackgroundColor(android.R.color.transparent)
    }

    fun showPermissionDialog() {
        // The snackbar is attached to the QR image view and offers an action that opens this app's
        // system settings page.
        val permissionHint = SnackbarUtils.with(requireView().findViewById<AppCompatImageView>(R.id.ivFirstQrView))
        permissionHint.setDuration(0)
        permissionHint.setAction(
            this.getString(R.string.setting),
            PermissionSettingsClickListener
        )
        permissionHint.setMessage(this.getString(R.string.some_permission_deny_hint))
        permissionHint.showWarning()
    }
    private object PermissionSettingsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppUtils.launchAppDetailsSettings()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are passed on to QrDownloadPermissions, which resolves them for this
        // fragment.
        QrDownloadPermissions.handlePermissionResult(this, requestCode, grantResults)
    }

    /**
     * Shows the message, then undoes the load-more increment. Page 3 failing sets page back to 2;
     * page 1 is never lowered.
     */
    override fun showDownloadLogsError(info: String?) {
        showError(info)
        if (page > 1) {
            page--
        }
    }

    override fun showBatchError(msg: String) {
        showError(msg)
    }

    override fun createPresenter(): QrDownloadPresenter {
        return QrDownloadPresenter(this)
    }

    /**
     * Sends the id and the trimmed start and end press numbers to the presenter with this view.
     */
    fun requestBatchDownload(yspId:String,etFirst:String,etSec:String){
         presenter.batchLogQrcode(this,  yspId, etFirst, etSec)
    }

    /**
     * Sends the id and one row's date to the presenter for a date download.
     */
    fun requestDateDownload(yspId: String, date: String) {
        presenter.batchLogQrcodeByDate(this, yspId, date)

    }

    override fun showQrDownload(bean: QrDownloadBean?) {
        if (bean != null) {
            // Page 1 replaces the list, and an empty first page gets the no-download empty view.
            // Later pages are appended. A null bean changes nothing.
            if (bean.page == 1) {
                logDateAdapter.setNewData(bean.list)
                if (CollectionUtils.isEmpty(bean.list)) {
                    val emptyView =
                        layoutInflater.inflate(R.layout.common_empty_view, null)
                    emptyView.findViewById<TextView>(R.id.tv_empty_view).text =
                        getString(R.string.no_qr_download_hint)
                    logDateAdapter.emptyView = emptyView
                }
            } else {
                logDateAdapter.addData(bean.list)
            }
        }
    }

    override fun showQrBatch(beans: MutableList<QrBatchBean>?, typeName: String,yspId:String,type: Int) {
        // A null or empty result only shows a toast; no dialog opens and no files are touched.
        if (beans.isNullOrEmpty()) {
            ToastUtils.showErrorRes(R.string.press_interval_without_qr)
            return
        }
        LogUtils.d(
            if (type == 1) {
                "按版次区间下载,容错率=$firstErrorLevel"
            } else {
                "按日期下载,容错率=$secondErrorLevel"
            }
        )

        // The temp folder is emptied first, so the zip made from listDownloadFiles holds only this
        // batch's images.
        ImageFiles.clearDownloadTmp()
        var prefix = arguments?.getString("name")!!
        // The name prefix is cut to six characters, for example "ABCDEFGH" becomes "ABCDEF". A
        // missing "name" argument makes the !! throw.
        if (prefix.length > 6) {
            prefix = prefix.substring(0, 6)
        }
        val startTime = System.currentTimeMillis()

        // The progress dialog cannot be cancelled and has no cancel button. It stays up until the
        // zip succeeds or fails.
        val progressDialog = SweetAlertDialog(baseActivity, SweetAlertDialog.PROGRESS_TYPE)
        progressDialog.setCancelable(false)
        progressDialog.showCancelButton(false)
        progressDialog.setContentText(getString(R.string.download_and_zip))
        val progressHelper = progressDialog.progressHelper
        progressHelper.setBarColor(ContextCompat.getColor(progressDialog.context, R.color.blue))
        progressDialog.show()

        // The work runs on an IO thread and emits one value only when the zip is written. The view
        // binding stops delivery once the QR image view detaches.
        addDisposable(Flowable.create<Long>(FlowableOnSubscribe {
            val bitmaps = ArrayList<Bitmap>()
            beans.forEach {

                // Each bean becomes a 400x400 black-on-white QR bitmap at the error level picked
                // by type. Type 1 uses firstErrorLevel; any other type uses secondErrorLevel.
                val bitmap = QrCodeUtil.createQrCodeWithColors(
                    it.qrcodeUrl,
                    400,
                    400,
                    "UTF-8",
                    if (type == 1) {
                        firstErrorLevel
                    } else {
                        secondErrorLevel
                    },
                    "1",
                    android.graphics.Color.BLACK,
                    android.graphics.Color.WHITE
                )
                // Each image is named prefix_yspId_printNumber_level, for example "ABCDEF_7_12_H".
                ImageFiles.saveBitmap(
                    bitmap!!,
                    "${prefix}_${yspId}_${it.printNumber}_${
                        if (type == 1) {
                            firstErrorLevel
                        } else {
                            secondErrorLevel
                        }
                    }"
                )
                // Bitmaps are kept until after zipping and only then recycled, so the saved files
                // are complete before memory is released.
                bitmaps.add(bitmap)
            }
            // The archive goes into the public Downloads folder. Commas in typeName become
            // hyphens, so "3,9" yields "ABCDEF_3-9_H.zip".
            val zipFile =
                "${PathUtils.getExternalDownloadsPath()}/${prefix}_${typeName.replace(",", "-")}_${
                    if (type == 1) {
                        firstErrorLevel
                    } else {
                        secondErrorLevel
                    }
                }.zip"
            // A false result shows the failure here and emits nothing, so the success handler
            // never runs.
            val ret = ZipUtils.zipFiles(ImageFiles.listDownloadFiles(), File(zipFile))
            if (ret) {
                it.onNext(1L)
            } else {
                progressDialog.dismiss()
                ToastUtils.showInfo(getString(R.string.download_fail))
            }
            // Temp images are deleted after zipping whether or not it worked; only the zip
            // remains.
            ImageFiles.clearDownloadTmp()
            for (b in bitmaps) {
                b.recycle()
            }
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(
                RxLifecycleAndroid.bindView(
                    requireView().findViewById<AppCompatImageView>(R.id.ivFirstQrView)
                )
            )
            .doOnError {
                // On an exception, temp files are cleared and the dialog dismissed before the
                // failure toast.
                ImageFiles.clearDownloadTmp()
                progressDialog.dismiss()
                ToastUtils.showInfo(getString(R.string.download_fail))}
            .subscribe({
            // The same dialog switches to its success state and names the archive. This shown name
            // leaves out the error-level suffix that the real file name carries.
            progressDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE)
            progressDialog.setContentText(
                "$prefix" +
                        "_${typeName.replace(
                            ",",
                            "-"
                        )}.zip" +
                        getString(R.string.qr_download_success)
            )
            progressDialog.setConfirmButton("确定", SweetAlertDialog.OnSweetClickListener { sDialog ->
                sDialog.dismiss()
            })
            // The time is measured from before the dialog was shown, so it covers rendering,
            // saving and zipping.
            val duration = System.currentTimeMillis() - startTime
            LogUtils.d("总耗时=${duration}ms")
        }, {
            // doOnError above has told the user; handled here, the error reaches no crash handler.
        }))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qr_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments, read later under "pic", "ysp_id" and
         * "name".
         */
        fun newInstance(bundle: Bundle): QrDownloadFragment {
            val fragment = QrDownloadFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
