/*
 * Loads a page of QR code records for an edition and shows one record's code in a popup.
 * loadRecords stores the parsed page in records, and showQrPopup must run only after that because
 * it indexes records by position. The popup encodes the record's URL into qrBitmap. A long press
 * saves that bitmap to the gallery and the popup's dismissal recycles it, so the bitmap field is
 * shared by three callbacks.
 */
package app.qrcode.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.Utils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.bean.CodeRecordBean;
import com.dratavel.galleren.config.AppConfig;
import com.dratavel.galleren.widgt.popwindow.QrCodePicPopView;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import app.base.BasePresenter;
import app.cache.ImageFiles;
import app.cache.QrCodeUtil;
import app.cache.ToastUtils;
import app.constant.TimeConstants;
import app.galleren.view.works.CodeRecordView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 二维码记录
 */
public class QrCodeRecordPresenter extends BasePresenter<CodeRecordView> {

    /**
     * Used to build the popup and its strings and to read request headers.
     */
    public Context context;
    public CodeRecordView view;
    /**
     * Last successful record page; replaced only on response code 0 and read by showQrPopup.
     */
    public CodeRecordBean records;

    /**
     * Bitmap of the code currently in the popup; set by encoding, read by the save handler and
     * recycled on dismiss.
     */
    public Bitmap qrBitmap;

    public QrCodeRecordPresenter(Context context, CodeRecordView codeRecordView) {
        this.context = context;
        this.view = codeRecordView;
    }

    /**
     * Requests one page of 20 records for the given edition; the page number is passed in as a
     * string and sent as it is.
     */
    public void loadRecords(MyRxFragment rxFragment, String yspId, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("ysp_edition_id", yspId);
        params.put("page_size", "20");
        params.put("page", page);
        Map<String, Object> data = new HashMap<>();
        data.put("data", params);
        // The body is the flat params map turned into JSON, sent with headers from AppConfig, and
        // the response is parsed as BaseBean of CodeRecordBean.
        PostRequestHelper.postRequest(new TypeToken<BaseBean<CodeRecordBean>>() {
                }.getType(), "https://api.example/app/works/codeLog", AppConfig.INSTANCE.setHeaders(context)
                , GsonUtils.toJson(params), false)
                .compose(RxSchedulers.bindFragment(rxFragment))
                .subscribe(new ApiSubscriber<BaseBean<CodeRecordBean>>() {
                    @Override
                    public void _onError(String msg) {
                        view.showRecordError(msg);
                    }

                    @Override
                    public void _onNext(BaseBean<CodeRecordBean> b) {
                        // A non-zero code shows nothing and leaves the previous records in place.
                        if (b.getCode() == 0) {
                            records = b.getData();
                            view.showCodeRecord(records);
                        }
                    }
                });
    }

    /**
     * Builds the popup for the record at position; records must already be loaded and position
     * must be a valid index into records.getList().
     */
    @SuppressLint("CheckResult")
    public void showQrPopup(int position) {
        QrCodePicPopView popupView = new QrCodePicPopView(context);
        ImageView ivQr = popupView.findViewById(R.id.iv_qr_view);
        ImageView ivDiss = popupView.findViewById(R.id.iv_dismiss);
        TextView tvQr = popupView.findViewById(R.id.tv_qr_hint);
        RelativeLayout rlQrView = popupView.findViewById(R.id.rl_qr_view);
        // Tapping the root area or the dismiss icon closes the popup, which fires the recycle
        // listener below.
        popupView.findViewById(R.id.rl_root).setOnClickListener(v -> popupView.dismiss());
        ivDiss.setOnClickListener(v -> popupView.dismiss());
        CodeRecordBean.CodeRecords record = records.getList().get(position);

        // A long press schedules the save on the main thread, bound to ivQr so the stream ends
        // once the view detaches, and returns true to consume the press.
        ivQr.setOnLongClickListener(v -> {
            Flowable.just(1L)
                    .compose(RxLifecycleAndroid.bindView(ivQr))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // Without write storage permission it only shows a snackbar whose action
                        // opens the app's system settings page, and nothing is saved.
                        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            SnackbarUtils snackbar = SnackbarUtils.with(ivQr);
                            snackbar.setMessage(Utils.getApp().getString(R.string.give_storage_permission));
                            snackbar.setDuration(0);
                            snackbar.setAction(context.getString(R.string.setting), v1 -> AppUtils.launchAppDetailsSettings());
                            snackbar.showWarning();
                            return;
                        }
                        if (qrBitmap != null) {
                            // The file name joins the real name and the creation time multiplied
                            // by 1000; for example, a create_time of "12" gives realname_12000. A
                            // non-numeric create_time makes parseLong throw.
                            long createTime = Long.parseLong(record.getCreate_time()) * 1000;
                            String fileName = record.getRealname() + "_" + createTime;
                            if (ImageFiles.saveBitmapToGallery(context, qrBitmap, fileName)) {
                                SnackbarUtils snackbar = SnackbarUtils.with(ivQr);
                                snackbar.setMessage(Utils.getApp().getString(R.string.save_success));
                                snackbar.showSuccess();
                                // After a successful save, the media scanner is asked to scan the
                                // external pictures path as image/jpeg, and the finished path is
                                // logged.
                                MediaScannerConnection.scanFile(context, new String[]{PathUtils.getExternalPicturesPath()}, new String[]{"image/jpeg"}, (path, uri) ->
                                        LogUtils.i("onScanCompleted=" + path));
                            } else {
                                SnackbarUtils snackbar = SnackbarUtils.with(ivQr);
                                snackbar.setMessage(Utils.getApp().getString(R.string.save_failed));
                                snackbar.showError();
                            }
                        }
                    });
            return true;
        });

        // Encoding runs on the main thread, bound to ivQr. The popup opens only when the record
        // has a URL; otherwise a toast is shown and the popup never opens.
        Flowable.just("encode")
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(ivQr))
                .subscribe(o -> {
                    if (record.getQrcode_url() == null) {
                        ToastUtils.INSTANCE.showInfoRes(R.string.encode_qr_error);
                    } else {
                        // The URL is encoded as a 400 by 400 black-on-white bitmap, replacing any
                        // earlier value of qrBitmap.
                        qrBitmap = QrCodeUtil.createQrCodeWithColors(record.getQrcode_url(), 400, 400, "UTF-8",
                                "M", "1", Color.BLACK, Color.WHITE);
                        // A null bitmap still opens the popup, with an error image and hint in
                        // place of the code.
                        if (qrBitmap == null) {
                            ivQr.setImageResource(R.drawable.ic_pic_error);
                            tvQr.setText(R.string.encode_qr_error);
                        } else {
                            ivQr.setImageBitmap(qrBitmap);
                        }
                        // The QR area fades in over DELAY_300MS before the popup is shown centred.
                        YoYo.with(Techniques.FadeIn)
                                .duration(TimeConstants.DELAY_300MS)
                                .playOn(rlQrView);
                        popupView.showPopupWindow();
                        popupView.setPopupGravity(Gravity.CENTER);
                    }
                });

        popupView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Recycling releases the bitmap's pixel memory when the popup closes.
                if (qrBitmap != null) {
                    qrBitmap.recycle();
                }
            }
        });
    }
}
