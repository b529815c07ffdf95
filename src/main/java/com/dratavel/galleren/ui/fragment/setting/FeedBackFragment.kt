/*
 * Collects a feedback description, an optional contact and one picked image, then submits them
 * through FeedbackPresenter once the image has been uploaded. Typing in the description enables or
 * disables the commit button. Pressing commit asks the presenter for a temporary token, and the
 * reply arrives in showTempToken. The image is then compressed with Luban, uploaded with the COS
 * TransferManager under those credentials, and its access URL is passed to submitFeedback.
 * showFeedbackCommitted resets the form and clears the compression cache, so imagePath and the
 * cache are shared state between the picker result, the upload and the reset.
 */
package com.dratavel.galleren.ui.fragment.setting

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import app.cache.ImageFiles
import app.cache.ImageLoader
import app.cache.ImageLoaderImpl
import app.cache.ToastUtils
import app.galleren.util.ImagePathBuilder
import app.galleren.view.token.TempTokenView
import app.media.CosCredentialProvider
import app.media.MaxSizeFilter
import app.permission.setting.FeedBackPermissionKt.handlePickImagePermissionResult
import app.permission.setting.FeedBackPermissionKt.pickImage
import app.presenter.account.FeedbackPresenter
import app.rx.RxUtils
import butterknife.OnClick
import com.google.android.material.textfield.TextInputEditText
import com.dratavel.galleren.R
import com.dratavel.galleren.base.BaseFragment
import com.dratavel.galleren.bean.TcTempToken
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.UUID

class FeedBackFragment : BaseFragment<TempTokenView, FeedbackPresenter>(), TempTokenView {

    /**
     * Path of the picked image, set in onActivityResult and reset to an empty string after a
     * commit; while it is null or blank, showTempToken refuses to upload, so each submission needs
     * a newly picked image.
     */
    private var imagePath: String? = null
    /**
     * Rebuilt by initCosService on every upload, so it always carries the credentials of the
     * latest token; it must be assigned before the TransferManager in uploadImage reads it.
     */
    private lateinit var cosXmlService: CosXmlService

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    override fun initViews() {
        val tvTitle = requireView().findViewById<TextView>(R.id.toolbar_contentTitle)
        tvTitle.setText(R.string.feedback)
    }

    override fun initData() {
        //提示语 修改颜色
        val spannableString =
            SpannableString(getString(R.string.feedback_upload_hint))
        // Greys characters 4 to 9 of the hint; setSpan throws if the resolved string is shorter
        // than 10 characters.
        spannableString.setSpan(
            ForegroundColorSpan(
                Color.GRAY
            ), 4, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.tv_upload_title).text = spannableString

        initListeners()
    }

    private fun initListeners() {
        val ivPic = requireView().findViewById<View>(R.id.iv_pic) as AppCompatImageView
        // Clicks are throttled so rapid taps start only one picking flow; permission handling
        // lives in the pickImage helper.
        RxUtils.throttleClick(ivPic) { pickImage(this) }

        val desc = requireView().findViewById<TextInputEditText>(R.id.et_desc)
        addDisposable(
            desc.textChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<CharSequence> {
                    setCommitEnabled(!it.isBlank())
                })
        )

        val btnCommit = requireView().findViewById<View>(R.id.btnCommit) as AppCompatButton
        RxUtils.throttleClick(btnCommit) {
            // Only fetches the token; the actual upload and submission continue in showTempToken
            // when the presenter calls back.
            presenter.fetchTempToken(this)
        }

    }

    /**
     * Opens a single-selection JPEG/PNG picker under request code 1001, which onActivityResult
     * matches; the filter's limit is 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    fun openPicker() {
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .theme(R.style.Matisse_Zhihu)
            .maxSelectable(1)
            .imageEngine(ImageLoaderImpl())
            .thumbnailScale(0.8f)
            .showSingleMediaType(false)
            .addFilter(
                MaxSizeFilter(
                    20 * 1024 * 1024
                )
            )
            .forResult(1001)
    }

    /**
     * Builds a COS client for the fixed region from the token's temporary secret id, key, session
     * token and expiry, then stores it in the field that uploadImage reads right after.
     */
    private fun initCosService(token: TcTempToken) {
        val credentials = token.credentials

        val config = CosXmlServiceConfig.Builder()
            .setRegion("ap-guangzhou")
            .isHttps(false)
            .builder()

        // 创建 CosXmlService 对象，实现对象存储服务各项操作
        val cosXmlService = CosXmlService(
            mContext,
            config,
            CosCredentialProvider(
                credentials.tmpSecretId,
                credentials.tmpSecretKey,
                credentials.sessionToken,
                token.expiredTime
            )
        )
        // Qualified to assign the field, because the local val of the same name shadows it.
        this@FeedBackFragment.cosXmlService =
            cosXmlService
    }

    /**
     * Enabled state and background always change together: red when on, gray when off.
     */
    private fun setCommitEnabled(on: Boolean) {
        if (on) {
            requireView().findViewById<AppCompatButton>(R.id.btnCommit).setEnabled(on)
            requireView().findViewById<AppCompatButton>(R.id.btnCommit)
                .setBackgroundResource(R.drawable.red_btn_corner_10dp)
        } else {
            requireView().findViewById<AppCompatButton>(R.id.btnCommit).setEnabled(on)
            requireView().findViewById<AppCompatButton>(R.id.btnCommit)
                .setBackgroundResource(R.drawable.gray_btn_corner_10dp)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter(): FeedbackPresenter {
        return FeedbackPresenter(this)
    }

    /**
     * Resets the form to its initial state: clears both fields, refocuses the description and
     * restores the padded placeholder icon that onActivityResult removed.
     */
    override fun showFeedbackCommitted(msg: String?) {
        ToastUtils.showWarning(getString(R.string.common_commit_ok))
        requireView().findViewById<AppCompatEditText>(R.id.ed_concat).setText("")
        requireView().findViewById<TextInputEditText>(R.id.et_desc).setText("")
        requireView().findViewById<TextInputEditText>(R.id.et_desc).requestFocus()
        // Empty rather than null, which showTempToken also treats as no image.
        imagePath = ""
        requireView().findViewById<AppCompatImageView>(R.id.iv_pic)?.setPadding(
            ConvertUtils.dp2px(20f),
            ConvertUtils.dp2px(20f),
            ConvertUtils.dp2px(20f),
            ConvertUtils.dp2px(20f)
        )
        requireView().findViewById<AppCompatImageView>(R.id.iv_pic)
            ?.setImageResource(R.drawable.ic_cloud_50dp)
        //清空压缩图片缓存
        val filesName = FileUtils.listFilesInDir(ImageFiles.getCompressCachePath())
        // Deletes compressed files left by uploadImage's Luban target directory; nothing is
        // deleted when the directory is already empty.
        if (filesName.isNotEmpty()) {
            FileUtils.deleteAllInDir(ImageFiles.getCompressCachePath())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data leave the current image unchanged.
        if (Activity.RESULT_OK != resultCode || null == data) {
            return
        }
        if (requestCode == 1001) {
            val images = Matisse.obtainPathResult(data)
            if (CollectionUtils.isNotEmpty(images)) {
                // Only the first path is kept; the picker allows one selection anyway.
                imagePath = images[0]
                // Padding is cleared so the picked photo fills the view instead of sitting inset
                // like the placeholder icon.
                view?.findViewById<AppCompatImageView>(R.id.iv_pic)
                    ?.setPadding(0, 0, 0, 0)
                ImageLoader.load(
                    this,
                    view?.findViewById<AppCompatImageView>(R.id.iv_pic),
                    imagePath
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant result to the helper that belongs with pickImage.
        handlePickImagePermissionResult(this, requestCode, grantResults)
    }

    /**
     * Reached from fetchTempToken; a null token or missing image ends the flow with the fail hint
     * instead of submitting text alone.
     */
    override fun showTempToken(token: TcTempToken?) {
        //上传图片
        if (token != null && !imagePath.isNullOrBlank()) {
            uploadImage(token)
        } else {
            showLoading()
            ToastUtils.showInfo(getString(R.string.commit_fail_hint))
        }
    }

    /**
     * Compresses the picked image into the cache directory and starts the upload from the
     * compression callback, so the upload always sends the compressed file rather than the
     * original.
     */
    fun uploadImage(token: TcTempToken) {
        val luban = Luban.with(mContext)
        // Sets the size threshold below which Luban skips compression.
        luban.ignoreBy(1024)
        luban.setTargetDir(ImageFiles.getCompressCachePath())
        luban.load(imagePath)
        luban.setCompressListener(object : OnCompressListener {
            override fun onStart() {

            }

            override fun onSuccess(file: File?) {
                // Debug log only; getImageSize is called twice, reading the file's bounds once per
                // dimension.
                LogUtils.d(
                    "fileSize=" + file?.absolutePath + ",\u538b\u7f29\u540e"
                            + "width=" + getImageSize(file)[0]
                            + ",height=" + getImageSize(file)[1]
                )

                initCosService(token)
                val transferConfig =
                    TransferConfig.Builder().build()
                val cosXmlSimpleService =
                    TransferManager(
                        cosXmlService,
                        transferConfig
                    )

                // A random UUID is 36 characters with four hyphens, so this yields 32 hex
                // characters used as a unique object name.
                val uuid = UUID.randomUUID().toString().replace("-", "")
                // The object key is built from the UUID, so each upload is written to a new key.
                val cosPath = ImagePathBuilder.buildPath("005", ".jpg", uuid)

                val cosXmlResultListener: CosXmlResultListener = object : CosXmlResultListener {
                    override fun onSuccess(
                        request: CosXmlRequest?,
                        result: CosXmlResult?
                    ) {
                        // The feedback is only submitted after the image upload succeeds, and only
                        // while the screen's view still exists; result!! throws if the listener is
                        // called without a result.
                        view ?: return
                        presenter.submitFeedback(
                            this@FeedBackFragment,
                            requireView().findViewById<AppCompatEditText>(R.id.ed_concat).text.toString().trim(),
                            result!!.accessUrl,
                            requireView().findViewById<TextInputEditText>(R.id.et_desc).text.toString().trim()
                        )
                    }

                    // Client and service failures are logged and reported with the same fail hint;
                    // nothing is retried.
                    override fun onFail(
                        request: CosXmlRequest?,
                        clientException: CosXmlClientException?,
                        serviceException: CosXmlServiceException?
                    ) {
                        showLoading()
                        clientException?.printStackTrace()
                        serviceException?.printStackTrace()
                        ToastUtils.showInfo(getString(R.string.commit_fail_hint))
                    }
                }

                // The last argument is the upload id, passed as null.
                val uploadTask = cosXmlSimpleService
                    .upload(
                        "your-bucket-appid",
                        cosPath,
                        file?.absolutePath,
                        null
                    )
                // Progress is ignored; only the result listener below drives the flow.
                uploadTask.setCosXmlProgressListener(NoOpProgressListener)
                uploadTask.setCosXmlResultListener(cosXmlResultListener)

            }

            // A compression error ends the flow with the same fail hint as an upload failure.
            override fun onError(e: Throwable?) {
                e?.printStackTrace()
                showLoading()
                ToastUtils.showInfo(getString(R.string.commit_fail_hint))
            }

        })
        // Registration order matters only until here: the listener must be set before launch
        // starts compressing.
        luban.launch()
    }

    /**
     * With inJustDecodeBounds only the header is read and no bitmap is allocated; BitmapFactory
     * leaves -1 in both dimensions when the file cannot be decoded.
     */
    private fun getImageSize(file: File?): IntArray {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        options.inSampleSize = 1
        BitmapFactory.decodeFile(file?.absolutePath, options)
        val size = IntArray(2)
        size[0] = options.outWidth
        size[1] = options.outHeight
        return size
    }

    /**
     * Shared stateless listener that discards progress counts.
     */
    private object NoOpProgressListener : CosXmlProgressListener {
        override fun onProgress(complete: Long, target: Long) {}
    }

    /**
     * Bound through ButterKnife to the back icon, returning to the previous screen.
     */
    @OnClick(R.id.ivBack)
    fun onViewClicked() {
        goBack()
    }

    companion object
}
