/*
 * Shares a web page link to WeChat, optionally with a cover thumbnail fetched from a URL.
 * shareWebpageFromUrl builds an Observable from ThumbnailSource, which calls getImageBytes to
 * download, shrink and JPEG-encode the image. A result goes to ShareSuccessConsumer and any error
 * goes to ShareErrorConsumer. Both end in shareWebpage, so a failed thumbnail still shares, using
 * the app logo instead. getImageBytes writes intermediate files under cacheDir and empties that
 * directory on each way out.
 */
package app.share

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.cache.RxTransformers
import com.bumptech.glide.Glide
import com.dratavel.codepersonal.R
import com.dratavel.galleren.base.BaseActivity
import com.dratavel.galleren.config.AppConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import top.zibin.luban.Luban
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

object WxShareHelper {

    // 加载中
    class LoadingIndicator(private val activity: BaseActivity<*, *>) : Consumer<Disposable> {

        /**
         * Runs through doOnSubscribe when the chain is subscribed and only shows a toast; the
         * disposable is not used.
         */
        override fun accept(disposable: Disposable) {
            activity.showToast("加载中")
        }
    }

    // 获取缩略图资源
    class ThumbnailSource(private val url: String?, private val activity: BaseActivity<*, *>) : ObservableOnSubscribe<ByteArray> {

        /**
         * Each failure is reported through onError, which makes the error consumer share without a
         * cover. Exceptions thrown by getImageBytes also reach onError, because Observable.create
         * forwards them.
         */
        override fun subscribe(emitter: ObservableEmitter<ByteArray>) {
            if (url == null) {
                emitter.onError(Throwable("无分享的封面图"))
                return
            }
            val bytes = getImageBytes(activity, url)
            if (null == bytes) {
                emitter.onError(Throwable("封面图获取失败"))
            } else {
                emitter.onNext(bytes)
            }
        }
    }

    // 封面图获取成功后分享
    class ShareSuccessConsumer(
        private val activity: BaseActivity<*, *>,
        private val title: String,
        private val desc: String,
        private val url: String,
        private val scene: Int
    ) : Consumer<ByteArray?> {

        override fun accept(bytes: ByteArray?) {
            shareWebpage(activity, title, desc, url, bytes, scene)
        }
    }

    // 封面图获取失败时不带封面分享
    class ShareErrorConsumer(
        private val activity: BaseActivity<*, *>,
        private val title: String,
        private val desc: String,
        private val url: String,
        private val scene: Int
    ) : Consumer<Throwable> {

        override fun accept(error: Throwable) {
            shareWebpage(activity, title, desc, url, null, scene)
        }
    }

    /**
     * 分享网址，封面图从 thumbUrl 下载
     */
    @SuppressLint("CheckResult")
    fun shareWebpageFromUrl(activity: BaseActivity<*, *>, title: String, desc: String, url: String, scene: Int, thumbUrl: String?) {

        // Both consumers call shareWebpage, so a share request follows either outcome. The
        // returned Disposable is not kept, hence the CheckResult suppression.
        Observable.create(ThumbnailSource(thumbUrl, activity))// 获取网址图片
            .compose(RxTransformers.applySchedulers(activity))
            .doOnSubscribe(LoadingIndicator(activity)) // 加载中
            .subscribe(ShareSuccessConsumer(activity, title, desc, url, scene), ShareErrorConsumer(activity, title, desc, url, scene)) // 分享
    }

    /**
     * 分享网址
     */
    fun shareWebpage(activity: BaseActivity<*, *>, title: String, desc: String, url: String, thumbData: ByteArray?, scene: Int) {
        var title = title
        var desc = desc
        activity.showLoading()
        // Caps the title at 511 characters: a 600-character title is cut to its first 511, and a
        // 511-character title is left as is.
        if (title.isNotEmpty() && title.length >= 512) {
            title = title.substring(0, 511)
        }
        // Same rule for the description, capped at 1023 characters.
        if (desc.isNotEmpty() && desc.length >= 1024) {
            desc = desc.substring(0, 1023)
        }
        val api = WXAPIFactory.createWXAPI(activity, AppConfig.WX_APP_ID)
        // Without WeChat installed nothing is sent and the error message is shown instead.
        if (!api.isWXAppInstalled) {
            activity.showError("您还没有安装微信")
            return
        }
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = desc
        if (thumbData != null)
            msg.thumbData = thumbData
        else msg.setThumbImage(BitmapFactory.decodeResource(activity.resources, R.drawable.ic_logo))
        val req = SendMessageToWX.Req()
        // Random UUID with its dashes removed, giving a 32-character hex transaction id.
        req.transaction = UUID.randomUUID().toString().replace("-", "")
        req.message = msg
        req.scene = scene
        api.sendReq(req)
    }

    /**
     * Returns JPEG bytes of at most 64 KB, or null when any step fails or when even the lowest
     * quality tried stays above the limit.
     */
    private fun getImageBytes(activity: BaseActivity<*, *>, s: String): ByteArray? {
        var resultBytes: ByteArray? = null
        var bot: ByteArrayOutputStream? = null

        try {
            // 压缩 & 缩放
            var bitmap: Bitmap? = null
            try {
                // 获取网络图片
                val file = Glide.with(activity)
                    .asFile()
                    .load(s)
                    .fitCenter()
                    .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                    .get(8, TimeUnit.SECONDS)

                // 压缩网络图片
                val compress = Luban.with(activity).ignoreBy(64).setTargetDir(cacheDir).load(file).get()[0]

                // 按压缩度转换Bitmap
                bitmap = Glide.with(activity).asBitmap().fitCenter().load(compress).submit(200, 200).get(8, TimeUnit.SECONDS)

                // Created only after download, compression and decoding all succeed, so the catch
                // below finds it null and skips the close.
                bot = ByteArrayOutputStream()

            } catch (e: Exception) {
                e.printStackTrace()
                bot?.close()
                CleanUtils.cleanCustomDir(cacheDir)
                return null
            }
            // ======================压缩完成============================== +

            // ======================不缩放============================== +
            try {
                // First encode at full quality; the loop below measures this result.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, bot!!)
                var options = 100
                LogUtils.d("未压缩前getImageBytes length: " + bot!!.toByteArray().size)
                // Each pass re-encodes at the current quality and then lowers it by 10, so
                // qualities 100 down to 20 are tried. Example: if quality 100 gives 90 KB and
                // quality 90 gives 60 KB, the loop stops with options at 80.
                while (bot.toByteArray().size > 64 * 1024 && options != 10) {  // 循环判断压缩后图片是否大于64kb,大于继续压缩,质量降到10为止
                    bot.reset()
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, options, bot)
                    options -= 10// 每次都减少10
                }
                if (options == 100) LogUtils.d("未压缩options=$options,getImageBytes length: " + bot.toByteArray().size) else LogUtils.d("压缩options=$options,getImageBytes length: " + bot.toByteArray().size)
                // If the size is still above 64 KB after quality 20, resultBytes stays null.
                if (bot.toByteArray().size <= 64 * 1024) resultBytes = bot.toByteArray()

            } catch (e: Exception) {
                e.printStackTrace()
                bot!!.close()
                CleanUtils.cleanCustomDir(cacheDir)
                return null
            }
            // ======================不缩放============================== +

            bot!!.close()
            // The success path also empties the compress directory.
            CleanUtils.cleanCustomDir(cacheDir)
        } catch (throwable: Throwable) {
            bot?.close()
            CleanUtils.cleanCustomDir(cacheDir)
            // Catches any Throwable not handled above, closes the stream, cleans up and rethrows,
            // so the Observable's onError receives it.
            throw throwable
        }
        return resultBytes
    }

    private val cacheDir: String
        get() {
            // Rebuilds the path and creates the directory on every access, so Luban's target
            // exists even after an earlier cleanup.
            val cacheDir = PathUtils.getExternalAppCachePath() + "/Compress/"
            File(cacheDir).mkdirs()
            return cacheDir
        }
}
