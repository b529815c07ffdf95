/*
 * Drives the sharing features of a web page screen: uploading a picked image to COS object
 * storage, sharing a link as text, showing a QR code popup or a photo popup whose content can be
 * long-pressed to save and share, and exporting a batch of QR codes as one zip. Network and file
 * work runs in RxJava flows bound to a fragment or view lifecycle, and results come back to the
 * ShareView passed in or to the fragment. An upload starts with requestUploadToken, which is the
 * only caller of uploadImageFile and calls it once a temporary credential arrives. The three
 * bitmap fields are shared by both popups, and the dismiss handler of either popup recycles all
 * three.
 */
package app.h5.share

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.FileProvider

import app.base.BasePresenter
import app.cache.ImageCache
import app.cache.ImageFiles
import app.cache.Md5Util
import app.cache.QrCodeUtil
import app.cache.ToastUtils
import app.galleren.util.ImagePathBuilder
import app.galleren.view.misc.ShareView
import app.media.CosCredentialProvider
import app.media.MediaScanner
import app.net.GsonUtils
import app.net.PostRequestHelper
import app.net.rx.ApiSubscriber
import app.net.rx.RxSchedulers

import com.blankj.utilcode.util.Utils
import com.dratavel.codepersonal.R
import com.dratavel.galleren.base.BaseBean
import com.dratavel.galleren.base.MyRxFragment
import com.dratavel.galleren.bean.TcTempToken
import com.dratavel.galleren.bean.h5business.QrcodeBatchBean
import com.dratavel.galleren.config.AppConfig
import com.dratavel.galleren.ui.fragment.web.WebFragment
import com.dratavel.galleren.widgt.popwindow.PhotoSharePopView
import com.dratavel.galleren.widgt.popwindow.QrCodePicPopView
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

import com.blankj.utilcode.util.ZipUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle3.android.RxLifecycleAndroid

import io.reactivex.BackpressureStrategy

import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Subscription
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

import razerdp.basepopup.BasePopupWindow

class SharePresenter(private val webView: ShareView) : BasePresenter<ShareView>() {

    /**
     * Set only by showQrCodeImage, each call replacing the previous bitmap; until the first call
     * it is uninitialized and reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var qrBitmap: Bitmap
    // 下载得到的图片（logo 或分享图片）
    private var downloadedBitmap: Bitmap? = null
    // 二维码区域的截图
    private var snapshotBitmap: Bitmap? = null

    /**
     * Fetches a temporary storage credential for the fragment's headers and, on success, hands it
     * with the local image path to uploadImageFile; every failure ends with showLoading and a
     * toast.
     */
    fun requestUploadToken(rxFragment: MyRxFragment, path: String) {

        val dataParams = HashMap<String, Any>()
        dataParams["timestamp"] = "" + System.currentTimeMillis()

        val map = HashMap<String, Any>()
        map["data"] = dataParams

        val headerMap = AppConfig.INSTANCE.setHeaders(rxFragment.context)

        // The request body is GsonUtils.toJson(dataParams), a JSON object holding only the
        // timestamp string, sent unencrypted.
        PostRequestHelper.postRequest<BaseBean<TcTempToken>>(object : TypeToken<BaseBean<TcTempToken>>() {}.type, "https://app.mart.example/app/token/getQcloudTempToken",
            headerMap, GsonUtils.toJson(dataParams), isNeedEncrypt = false)
            .compose(RxSchedulers.bindFragment<BaseBean<TcTempToken>>(rxFragment))
            .doOnSubscribe(Consumer<Disposable> {
                // Runs when the request is subscribed, before any response; every outcome below
                // then calls showLoading.
                webView.showToast("正在处理")
            }).subscribe(object : ApiSubscriber<BaseBean<TcTempToken>>() {
                override fun _onNext(result: BaseBean<TcTempToken>) {
                    // Only code 0 with non-null data goes on to compression and upload; code 0
                    // without data and any other code both show the server's msg instead.
                    if (result.code == 0) {
                        if (result.data == null) {
                            webView.showLoading()
                            ToastUtils.showInfo(result.msg)
                        } else {
                            uploadImageFile(rxFragment, path, result.data!!)
                        }
                    } else {
                        webView.showLoading()
                        ToastUtils.showInfo(result.msg)
                    }
                }

                // Network or parsing failures reported by ApiSubscriber arrive here as a message
                // string and end the flow the same way as a rejected response.
                override fun _onError(msg: String?) {
                    webView.showLoading()
                    ToastUtils.showInfo(msg)
                }

            })
    }

    /**
     * Builds a COS client from the temporary credential, then compresses the image at path with
     * Luban and, only after compression succeeds, uploads the compressed file; the outcome is
     * reported from the COS callbacks rather than returned.
     */
    private fun uploadImageFile(rxFragment: MyRxFragment, path: String, tempToken: TcTempToken) {
        // 1.设置对象存储服务所在的地域
        var builder = CosXmlServiceConfig.Builder()
        // The region is fixed, so the bucket named in the upload call below has to live in this
        // region.
        val region = "ap-guangzhou"
        builder.setRegion(region)
        // 不使用HTTPS
        builder.isHttps(false)
        // The config carries only region and protocol; credentials are supplied separately through
        // the provider below.
        val cosConfig = builder.builder()

        // 2.设置临时密钥
        val tmpSecretId = tempToken.credentials.tmpSecretId
        val tmpSecretKey = tempToken.credentials.tmpSecretKey
        val sessionToken = tempToken.credentials.sessionToken
        val expiredTime = tempToken.expiredTime

        // 3.创建临时密钥提供者
        val tmpTokenProvider =
            CosCredentialProvider(tmpSecretId, tmpSecretKey, sessionToken, expiredTime)

        // 4.构造CosXmlService对象
        val cosXmlService = CosXmlService(rxFragment.context, cosConfig, tmpTokenProvider)

        // 5.压缩完成后上传文件
        val compressListener = object : OnCompressListener {
            // Compression failure ends the flow without any upload and shows the generic
            // commit-failure text.
            override fun onError(e: Throwable?) {
                e?.printStackTrace()
                webView.showLoading()
                ToastUtils.showInfo(rxFragment.getString(R.string.commit_fail_hint))
            }

            override fun onSuccess(file: File?) {
                // readImageSize is called twice here, each call reading the file header again.
                LogUtils.d("fileSize=" + file?.absolutePath + ",压缩后width=" + readImageSize(file)[0] + ",height=" + readImageSize(file)[1])

                val transferConfig = TransferConfig.Builder().build()
                // A new TransferManager per upload wraps cosXmlService with default transfer
                // settings.
                val cosXmlSimpleService = TransferManager(cosXmlService, transferConfig)

                val uuid = UUID.randomUUID()

                // The object key is built from a 32-character hex name: a UUID such as
                // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000
                // once the dashes are removed, so each upload gets a fresh name.
                val path = ImagePathBuilder.buildPath("005", ".jpg", uuid.toString().replace("-",""))

                // The compressed file is uploaded, not the original at path.
                val uploadTask = cosXmlSimpleService.upload("mart-data-YOUR_APP_ID", path,
                    file?.absolutePath, null)

                // 上传进度不做处理
                uploadTask.setCosXmlProgressListener(NoOpProgressListener)

                // 6.设置上传结果回调
                uploadTask.setCosXmlResultListener(object : CosXmlResultListener {
                    override fun onSuccess(
                        cosXmlRequest: CosXmlRequest?,
                        result: CosXmlResult?
                    ) {
                        webView.showLoading()
                        // The width and height reported are those of the compressed file, so they
                        // can differ from the source image when Luban scaled it.
                        webView.showUploadedImage(result?.accessUrl, readImageSize(file)[0], readImageSize(file)[1])

                    }

                    override fun onFail(
                        cosXmlRequest: CosXmlRequest?,
                        exception: CosXmlClientException?,
                        serviceException: CosXmlServiceException?
                    ) {
                        // Client-side and service-side exceptions lead to the same user message;
                        // only the printed stack traces differ.
                        webView.showLoading()
                        exception?.printStackTrace()
                        serviceException?.printStackTrace()
                        ToastUtils.showInfo(rxFragment.getString(R.string.commit_fail_hint))
                    }
                })
            }

            // Nothing is shown when compression starts; the processing notice was already given by
            // requestUploadToken.
            override fun onStart() {

            }
        }
        val luban = Luban.with(rxFragment.context)
        // Size threshold in KB below which Luban leaves the source file uncompressed.
        luban.ignoreBy(500)
        luban.setTargetDir(ImageFiles.getCompressCachePath())
        luban.load(path)
        luban.setCompressListener(compressListener)
        // Compression runs asynchronously: launch returns at once and compressListener receives
        // the result.
        luban.launch() //开始压缩

    }

    /**
     * Reads only the image header because inJustDecodeBounds is set, so no pixel memory is
     * allocated; returns [width, height], e.g. [1080, 1920]. For a null or unreadable file
     * BitmapFactory leaves -1 in both fields.
     */
    private fun readImageSize(file: File?): IntArray {
        val size = intArrayOf(0, 0)
        val option = BitmapFactory.Options()
        option.inJustDecodeBounds = true
        option.inSampleSize = 1
        BitmapFactory.decodeFile(file?.absolutePath, option)
        size[0] = option.outWidth
        size[1] = option.outHeight
        return size
    }


    /**
     * Shares the page as plain text: url becomes the message body, and title is used both as the
     * subject and as the chooser heading.
     */
    @SuppressLint("CheckResult")
    fun shareLink(rxFragment: WebFragment, url: String, title: String, logo: String, desc: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_TEXT, url)
        intent.type = "text/plain"
        rxFragment.startActivity(Intent.createChooser(intent, title))
    }

    /**
     * Builds the QR popup, fills title and description, wires tap-to-dismiss and long-press
     * saving, then shows the QR code either at once or after the logo bitmap has been obtained.
     */
    @SuppressLint("CheckResult")
    fun showQrCodePopup(rxFragment: WebFragment, name: String, url: String, title: String, logo: String, desc: String) {
        // 创建QrCodePicPopView
        val picQrPop = QrCodePicPopView(rxFragment.mContext)
        // 初始化 View与事件
        val imageView = picQrPop.findViewById<ImageView>(R.id.iv_qr_view)
        val ivDismiss = picQrPop.findViewById<ImageView>(R.id.iv_dismiss)
        val ivLogo = picQrPop.findViewById<ImageView>(R.id.ivLogo)
        val rlQrView = picQrPop.findViewById<RelativeLayout>(R.id.rlQrView)
        val rlContentView = picQrPop.findViewById<RelativeLayout>(R.id.rlContentView)
        val llQrRoot = picQrPop.findViewById<LinearLayoutCompat>(R.id.llQrRoot)
        val tvTitle = picQrPop.findViewById<TextView>(R.id.tvTitle)
        val tvDesc = picQrPop.findViewById<TextView>(R.id.tvDesc)
        // Title and description keep the visibility the layout gives them unless the caller passes
        // non-blank text.
        if (title.isNotBlank()) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
        }
        if (desc.isNotBlank()) {
            tvDesc.visibility = View.VISIBLE
            tvDesc.text = desc
        }

        // Listeners are bound before the popup is shown, so the long-press capture and the dismiss
        // cleanup are in place whichever branch below opens it.
        bindQrCodeActions(rlContentView, ivDismiss, rxFragment, name, picQrPop, rlQrView, llQrRoot)


        // With a logo URL the popup opens only after the logo load finishes or fails; a failed
        // load still shows the QR code, just without the logo overlay.
        if (logo.isNotBlank()) {
            rxFragment.addDisposable(
                Flowable.create(FlowableOnSubscribe<Bitmap> { emitter ->
                    val imageCache = ImageCache.openCache(rxFragment.mContext, "MlCodeCache")
                    val bitmap = imageCache.getBitmap(Md5Util.md5(logo))
                    if (bitmap != null) {
                        LogUtils.i("使用缓存的bitmap:$bitmap,key:" + Md5Util.md5(logo))
                        emitter.onNext(bitmap)
                    } else {
                        // On a cache miss the logo is downloaded with a plain HttpURLConnection,
                        // decoded, stored under the same key and emitted; any exception thrown
                        // here, such as a failed connection or a stream that does not decode, is
                        // delivered to the error consumer below.
                        val connection = URL(logo).openConnection() as HttpURLConnection
                        connection.doInput = true
                        connection.connect()
                        val inputStream: InputStream = connection.inputStream
                        // Stored in the shared field, so either popup's dismiss handler recycles
                        // this same bitmap.
                        downloadedBitmap = BitmapFactory.decodeStream(inputStream)
                        imageCache.putBitmap(Md5Util.md5(logo), downloadedBitmap)
                        emitter.onNext(downloadedBitmap!!)
                        inputStream.close()
                        connection.disconnect()
                    }
                }, BackpressureStrategy.BUFFER)
                    .compose(RxSchedulers.bindFragmentFlowable(rxFragment))
                    .doOnSubscribe(Consumer<Subscription> {
                        rxFragment.showToast("")
                    })

                    .subscribe(Consumer<Bitmap> { logo ->

                        rxFragment.showLoading()
                        // The lambda parameter shadows the logo URL string; here it is the loaded
                        // bitmap.
                        showQrCodeImage(url, logo, imageView, picQrPop, ivLogo)

                    }, Consumer<Throwable> { t ->
                        t.printStackTrace()
                        rxFragment.showLoading()
                        ToastUtils.showError(rxFragment.getString(R.string.qr_logo_generate_fail))
                        showQrCodeImage(url, null, imageView, picQrPop, ivLogo)

                    }))
        } else {
            showQrCodeImage(url, null, imageView, picQrPop, ivLogo)
        }
    }

    /**
     * Same flow as the QR popup for a single photo: the photo is downloaded each time without a
     * cache, kept in downloadedBitmap for the long-press share, and the popup opens with or
     * without it.
     */
    fun showPhotoSharePopup(rxFragment: WebFragment, name: String, photoUrl: String) {
        // 创建PhotoSharePopView
        val photoPop = PhotoSharePopView(rxFragment.mContext)
        // 初始化 View与事件

        val layoutRoot = photoPop.findViewById<View>(R.id.layoutRoot)
        val layoutContent = photoPop.findViewById<View>(R.id.layoutContent)
        val imageView = photoPop.findViewById<ImageView>(R.id.ivPhoto)
        val ivDismiss = photoPop.findViewById<ImageView>(R.id.ivDismiss)

        // Listeners are bound before the download starts, so they are ready however the popup is
        // opened.
        bindPhotoShareActions(rxFragment, name, photoPop, layoutRoot, layoutContent, ivDismiss)

        if (photoUrl.isNotBlank()) {
            rxFragment.addDisposable(
                Flowable.create(FlowableOnSubscribe<Bitmap> { emitter ->
                    val connection = URL(photoUrl).openConnection() as HttpURLConnection
                    connection.doInput = true
                    connection.connect()
                    val inputStream: InputStream = connection.inputStream
                    downloadedBitmap = BitmapFactory.decodeStream(inputStream)
                    emitter.onNext(downloadedBitmap!!)
                    inputStream.close()
                    connection.disconnect()
                }, BackpressureStrategy.BUFFER)
                    .compose(RxSchedulers.bindFragmentFlowable(rxFragment))
                    .doOnSubscribe(Consumer<Subscription> {
                        rxFragment.showToast("")
                    })

                    .subscribe(Consumer<Bitmap> { logo ->
                        rxFragment.showLoading()
                        showPhotoPopup(photoPop, imageView, logo)
                    }, Consumer<Throwable> { t ->
                        t.printStackTrace()
                        rxFragment.showLoading()
                        ToastUtils.showError(rxFragment.getString(R.string.qr_logo_generate_fail))
                        showPhotoPopup(photoPop, imageView, null)
                    }))
        } else {
            showPhotoPopup(photoPop, imageView, null)
        }
    }

    /**
     * Tapping the root dismisses; long-pressing the content saves downloadedBitmap to the cache,
     * requests a media scan and opens a share chooser, or prompts for storage permission through a
     * snackbar when it is missing.
     */
    private fun bindPhotoShareActions(
        rxFragment: WebFragment,
        fileName: String,
        photoPop: PhotoSharePopView,
        layoutRoot: View,
        layoutContent: View,
        ivDismiss: ImageView
    ) {
        layoutRoot.setOnClickListener { photoPop.dismiss() }

        // Every * becomes _ and the result is capped at 20 characters, e.g.
        // spring*sale*poster*abcd (23 chars) becomes spring_sale_poster_a.
        var saveName = fileName.replace("*", "_")
        if (saveName.length >= 20) {
            saveName = saveName.substring(0, 20)
        }

        layoutContent.setOnLongClickListener {
            // Only WRITE_EXTERNAL_STORAGE is checked; without it nothing is saved and the
            // snackbar's action opens the app's system settings page.
            if (!PermissionUtils.isGranted(*
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            ) {
                val snackbar = SnackbarUtils.with(ivDismiss)
                snackbar.setMessage(Utils.getApp().getString(R.string.give_storage_permission))
                snackbar.setDuration(SnackbarUtils.LENGTH_LONG)
                snackbar.setAction(rxFragment.getString(R.string.setting), PhotoSettingsClick())
                snackbar.showWarning()
            } else {


                // A one-item Flowable moves the work onto the main thread and is disposed if
                // layoutContent detaches, so the save and share never run against a detached view.
                Flowable.just(1L).compose(RxLifecycleAndroid.bindView(layoutContent))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> {

                        // If the photo never loaded, nothing is saved or shared, but the popup is
                        // still dismissed.
                        if (downloadedBitmap != null) {
                            val saveFile = ImageFiles.saveBitmapToCache(downloadedBitmap!!, saveName)
                            MediaScanner(rxFragment.requireContext(), saveFile, NoOpPhotoScanCallback())

                            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FileProvider.getUriForFile( rxFragment.requireContext(), AppUtils.getAppPackageName() + ".provider", saveFile)
                            } else {
                                Uri.fromFile(saveFile)
                            }

                            val intent = Intent(Intent.ACTION_SEND)

                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            intent.type = "image/"
                            rxFragment.startActivity(Intent.createChooser(intent, saveName))
                        }
                        photoPop.dismiss()
                    })
            }
            // Returning true consumes the long press so it is not also handled as a click.
            true
        }

        // Recycles all three shared bitmaps, including a QR bitmap or snapshot left by an earlier
        // QR popup; recycled bitmaps can no longer be drawn.
        photoPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // 图片弹窗可能在二维码生成之前关闭
                if (::qrBitmap.isInitialized) {
                    qrBitmap.recycle()
                }
                downloadedBitmap?.recycle()
                snapshotBitmap?.recycle()
            }
        })
    }

    /**
     * Same structure as bindPhotoShareActions for the QR popup, except that the long press
     * captures rlQrView as a new bitmap, so the shared image is what the popup shows at that
     * moment.
     */
    private fun bindQrCodeActions(
        rlContentView: RelativeLayout,
        ivDismiss: ImageView,
        rxFragment: WebFragment,
        path: String,
        picQrPop: QrCodePicPopView,
        rlQrView: RelativeLayout,
        llQrRoot: LinearLayoutCompat
    ) {
        llQrRoot.setOnClickListener { picQrPop.dismiss() }

        // Same naming rule as the photo popup: * replaced by _, at most 20 characters.
        var saveName = path.replace("*", "_")
        if (saveName.length >= 20) {
            saveName = saveName.substring(0, 20)
        }

        rlContentView.setOnLongClickListener {
            if (!PermissionUtils.isGranted(*
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            ) {
                val snackbar = SnackbarUtils.with(ivDismiss)
                snackbar.setMessage(Utils.getApp().getString(R.string.give_storage_permission))
                snackbar.setDuration(SnackbarUtils.LENGTH_LONG)
                snackbar.setAction(rxFragment.getString(R.string.setting), SettingsClick())
                snackbar.showWarning()
            } else {

                Flowable.just(1L).compose(RxLifecycleAndroid.bindView(rlContentView))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> {

                        // Kept in snapshotBitmap so the dismiss handler can recycle it.
                        snapshotBitmap = QrCodeUtil.captureView(rlQrView)

                        val saveFile = ImageFiles.saveBitmapToCache(snapshotBitmap!!, saveName)
                        MediaScanner(rxFragment.requireContext(), saveFile, NoOpScanCallback())

                        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            FileProvider.getUriForFile( rxFragment.requireContext(), AppUtils.getAppPackageName() + ".provider", saveFile)
                        } else {
                            Uri.fromFile(saveFile)
                        }

                        val intent = Intent(Intent.ACTION_SEND)

                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        intent.type = "image/"
                        rxFragment.startActivity(Intent.createChooser(intent, saveName))
                        picQrPop.dismiss()
                    })
            }
            true
        }

        // This handler recycles qrBitmap without an initialization check; showQrCodeImage assigns
        // it before showPopupWindow on every path in showQrCodePopup, and a dismiss can only
        // follow a show.
        picQrPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                qrBitmap.recycle()
                downloadedBitmap?.recycle()
                snapshotBitmap?.recycle()
            }
        })
    }

    /**
     * A null photo clears the ImageView, so the popup still opens, just empty.
     */
    private fun showPhotoPopup(photoPop: PhotoSharePopView, imageView: ImageView, photo: Bitmap?) {
        imageView.setImageBitmap(photo)

        // showPopupWindow 居中弹出
        photoPop.showPopupWindow()
        // Gravity is set right after showing; both popup helpers use this same order.
        photoPop.setPopupGravity(Gravity.CENTER)
    }

    /**
     * Renders path into a fresh 400x400 QR bitmap, keeps it in qrBitmap for later recycling,
     * overlays the logo only when one was loaded, then shows the popup centred.
     */
    private fun showQrCodeImage(
        path: String?,
        logo: Bitmap?,
        imageView: ImageView,
        picQrPop: QrCodePicPopView,
        ivLogo: ImageView
    ) {
        // Apart from size, charset and colours, the arguments differ from the zip export: the
        // export passes the caller's faultRate and "1" where this call passes "M" and "0".
        qrBitmap = QrCodeUtil.createQrCode(path, 400, 400, "UTF-8", "M", "0",
            Color.BLACK, Color.WHITE)

        imageView.setImageBitmap(qrBitmap)

        if (logo != null) {
            ivLogo.visibility = View.VISIBLE
            ivLogo.setImageBitmap(logo)
        }
        // showPopupWindow 居中弹出
        picQrPop.showPopupWindow()
        picQrPop.setPopupGravity(Gravity.CENTER)
    }


    /**
     * Generates one QR image per bean, zips them into the Downloads directory under zipName.zip
     * and offers the zip through a share chooser; name checks, image generation and zipping run
     * off the main thread, and any failure ends in a download-failure toast.
     */
    @SuppressLint("CheckResult")
    fun exportQrCodesZip(rxFragment: MyRxFragment, data: MutableList<QrcodeBatchBean>, zipName: String, faultRate: String, llWebView: LinearLayoutCompat) {
        // An empty list stops before any file work and before the progress notice.
        if (data.isEmpty()) {
            ToastUtils.showErrorRes(R.string.press_interval_without_qr)
            return
        }

        // The export starts only if ImageFiles.clearDownloadTmp reports success; it is called
        // again after zipping and on error.
        if (!ImageFiles.clearDownloadTmp()) {
            ToastUtils.showInfo(rxFragment.getString(R.string.download_fail))
            return
        }


        webView.showToast(rxFragment.getString(R.string.download_and_zip))

        Flowable.create(FlowableOnSubscribe<Long> { emitter ->

            val exportDir = File(PathUtils.getExternalDownloadsPath())
            if (!isInsideFolder(exportDir, "${zipName}.zip") || data.any { !isInsideFolder(exportDir, "${it.name}") }) {
                emitter.onError(Throwable(rxFragment.getString(R.string.download_fail)))
                return@FlowableOnSubscribe
            }

            val bitmaps = ArrayList<Bitmap>()

            // Each bean yields one QR bitmap, saved under bean.name; all bitmaps stay in memory
            // until zipping is done, so memory use grows with the list size.
            data.forEach { bean ->
                val bitmap = QrCodeUtil.createQrCodeWithColors(bean.qrcode_url, 400, 400, "UTF-8", faultRate, "1", Color.BLACK, Color.WHITE)

                ImageFiles.saveBitmap(bitmap, bean.name)

                bitmaps.add(bitmap)
            }

            val exportZipFile = "${PathUtils.getExternalDownloadsPath()}/${zipName}.zip"
            // flag is the result of ZipUtils.zipFiles for the files ImageFiles.listDownloadFiles
            // returns, written to the same path the success handler shares.
            val flag = ZipUtils.zipFiles(ImageFiles.listDownloadFiles(), File(exportZipFile))

            ImageFiles.clearDownloadTmp()

            // Bitmaps are recycled whether or not zipping succeeded, and only after the zip step.
            bitmaps.forEach {
                it.recycle()
            }
            if (flag) {
                emitter.onNext(1L)
            } else {
                emitter.onError(Throwable(rxFragment.getString(R.string.download_fail)))
            }

        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleAndroid.bindView(llWebView))
            .subscribe(Consumer<Long> {
                webView.showLoading()

                // Rebuilds the path used for writing, so the shared URI points at the zip just
                // created.
                val zipFile = File("${PathUtils.getExternalDownloadsPath()}/${zipName}.zip")

                val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile( rxFragment.requireContext(), AppUtils.getAppPackageName() + ".provider", zipFile)
                } else {
                    Uri.fromFile(zipFile)
                }

                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.type = "application/zip"
                rxFragment.startActivity(Intent.createChooser(intent, "分享到："))

                ToastUtils.showCenteredError("${zipName}.zip${rxFragment.getString(R.string.qr_download_success)}")
            }, Consumer<Throwable> {
                // On any failure, including a rejected name, the temporary images are cleared
                // again and the generic download-failure text is shown.
                ImageFiles.clearDownloadTmp()
                webView.showLoading()
                ToastUtils.showInfo(rxFragment.getString(R.string.download_fail))
            })
    }

    /**
     * Both paths are made canonical, which resolves .. and symbolic links, and the target must
     * start with the root path plus a separator, so neither the root itself nor a sibling such as
     * /storage/emulated/0/Download2/x counts as inside /storage/emulated/0/Download.
     */
    private fun isInsideFolder(base: File, name: String): Boolean {
        val root = base.canonicalFile
        val target = File(root, name).canonicalFile
        return target.path.startsWith(root.path + File.separator)
    }

    /**
     * Snackbar action for the QR popup: opens this app's system settings page, where storage
     * permission can be granted.
     */
    private class SettingsClick : View.OnClickListener {
        override fun onClick(v: View?) {
            AppUtils.launchAppDetailsSettings()
        }
    }

    /**
     * Same settings action for the photo popup's snackbar.
     */
    private class PhotoSettingsClick : View.OnClickListener {
        override fun onClick(v: View?) {
            AppUtils.launchAppDetailsSettings()
        }
    }

    /**
     * Scan listener for saved QR snapshots; nothing waits on it, since the share intent is started
     * right after the scanner is created.
     */
    private class NoOpScanCallback : MediaScanner.OnScanListener {
        override fun onScanFinished() {
        }
    }

    /**
     * Scan listener for saved photos, likewise empty.
     */
    private class NoOpPhotoScanCallback : MediaScanner.OnScanListener {
        override fun onScanFinished() {
        }
    }

    /**
     * Single shared instance passed to every upload task; progress reports are received and
     * ignored.
     */
    private object NoOpProgressListener : CosXmlProgressListener {
        override fun onProgress(progress: Long, max: Long) {
        }
    }

}
