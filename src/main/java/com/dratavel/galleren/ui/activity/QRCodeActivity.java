/*
 * Scans a QR code with the camera, or decodes one picked from the album, and passes the text and
 * its last path segment to the presenter to log in. onScanQRCodeSuccess stores both values in
 * fields, which showQrScanned later reuses to start polling. showUserInfo saves the returned user
 * fields to shared preferences and opens the main screen. Camera start, spotting and stop follow
 * onStart, onPause, onStop and onDestroy, and the user-error and hint dialogs restart spotting so
 * another code can be scanned.
 */
package com.dratavel.galleren.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jakewharton.rxbinding3.view.RxView;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.bean.UserBean;
import com.dratavel.galleren.ui.MainActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.base.ActivityStackApplication;
import app.constant.TimeConstants;
import app.login.presenter.QrLoginPresenter;
import app.cache.DialogManager;
import app.cache.ImageLoaderImpl;
import app.galleren.view.login.UserView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description: 扫码
 */
public class QRCodeActivity extends BaseActivity<UserView, QrLoginPresenter> implements UserView, QRCodeView.Delegate {

    @BindView(R.id.scan_view)
    public ZXingView scanView;
    @BindView(R.id.iv_flashlight)
    public AppCompatImageView ivFlashlight;
    @BindView(R.id.tv_flashlight)
    public AppCompatTextView tvFlashlight;
    @BindView(R.id.ll_flashlight)
    public LinearLayoutCompat llFlashlight;

    /**
     * Request code given to forResult and checked in onActivityResult, so only the album pick is
     * decoded there.
     */
    private static final int SCAN_IMAGE_CODE = 200;

    /**
     * Torch state, changed only in onViewClicked; it starts false, so the first tap turns the
     * light on.
     */
    public boolean flashlightOn;

    /**
     * Stays null until the first non-empty scan; showQrScanned will not poll while this or
     * resultFileName is empty.
     */
    public String scanResult;

    public String resultFileName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initData() {
        setTitleText(R.string.scanLogin);
        setRightText(true, getString(R.string.album), null);
        setBackVisible(true);
        scanView.setDelegate(this);
        // Only subscribes to clicks on the right-hand title text; the picker itself opens on a
        // tap, and addDisposable keeps the subscription.
        pickImageFromAlbum();
    }

    /**
     * 点击相册按钮后从相册选择图片
     */
    public final void pickImageFromAlbum() {
        // throttleFirst lets the first tap through and drops the rest for CLICK_INTERVAL
        // milliseconds, so a quick double tap opens the picker once.
        addDisposable(RxView.clicks(rightText)
                .throttleFirst(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Unit>) unit -> {
                    // The picker is limited to images, one item and no camera capture, so the
                    // result holds at most one path.
                    SelectionCreator builder = Matisse.from(this)
                            .choose(MimeType.ofImage(), false);
                    builder.theme(R.style.Matisse_Zhihu);
                    builder.maxSelectable(1);
                    builder.countable(false);
                    builder.imageEngine(new ImageLoaderImpl());
                    builder.thumbnailScale(0.80f);
                    builder.capture(false);
                    builder.showSingleMediaType(true);
                    builder.forResult(SCAN_IMAGE_CODE);
                }));
    }

    @Override
    public QrLoginPresenter createPresenter() {
        return new QrLoginPresenter(getBaseContext(), this);
    }

    @Override
    public void showUserInfo(UserBean bean) {
        LogUtils.d("获取用户信息成功=" + bean.toString());
        // Each field goes under its own key; the login time is the current epoch milliseconds when
        // the user info arrives.
        SPUtils.getInstance().put("user_info_id_key", bean.getId());
        SPUtils.getInstance().put("user_info_login_name", bean.getLogname());
        SPUtils.getInstance().put("user_info_com_name", bean.getCom_name());
        SPUtils.getInstance().put("user_info_com_logo", bean.getLogo());
        SPUtils.getInstance().put("user_info_login_time", System.currentTimeMillis());
        SPUtils.getInstance().put("user_real_name", bean.getRealname());
        openActivity(this, MainActivity.class);
        ActivityStackApplication.finishOtherActivities();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils.d("扫码结果result = " + result);
        vibrate();
        // An empty result shows an error and returns before the fields are set, so any values from
        // an earlier scan stay in place.
        if (StringUtils.isEmpty(result)) {
            showConfirmDialog(getString(R.string.check_qr_error), SweetAlertDialog::cancel, false);
            return;
        }
        // Keeps the text after the last slash, so "a/b/c" gives "c"; with no slash lastIndexOf is
        // -1, the start is 0 and the whole result is kept.
        String resultFileName = result.substring(result.lastIndexOf("/") + 1);
        // Kept so showQrScanned can send the same values later.
        this.scanResult = result;
        this.resultFileName = resultFileName;
        // 处理扫码结果
        if (NetworkUtils.isConnected()) {
            // The loading indicator is shown just before the presenter request, and only when a
            // network is connected.
            showLoading("");
            presenter.scanQrCode(this, result, resultFileName);
        } else {
            // Offline, no request is sent and a dismissable error dialog is shown instead.
            DialogManager.getInstance().showDialog(this, StringUtils.getString(R.string.common_net_error), SweetAlertDialog.ERROR_TYPE, true,
                    SweetAlertDialog::dismissWithAnimation);
        }
    }

    @Override
    public void showUserError(String content) {
        showConfirmDialog(content, dialog -> {
            dialog.cancel();
            // Spotting is resumed after the dialog closes so the user can try another code.
            scanView.startSpotAndShowRect();
        }, false);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showConfirmDialog(StringUtils.getString(R.string.open_camera_failed), dialog -> {
            dialog.cancel();
            // Without a camera the screen cannot work, so closing the dialog closes the top
            // activity.
            ActivityStackApplication.finishTopActivity();
        }, true);
    }

    @Override
    public void showQrScanned() {
        // Guards against a scanned callback arriving before a usable scan was stored, and closes
        // the screen instead of polling.
        if (TextUtils.isEmpty(scanResult) || TextUtils.isEmpty(resultFileName)) {
            showConfirmDialog(getString(R.string.confirm_qr_error), dialog -> {
                dialog.cancel();
                ActivityStackApplication.finishTopActivity();
            }, false);
            return;
        }
        presenter.pollQrLogin(this, scanResult, resultFileName);
    }

    @Override
    public void showUserHint(String content) {
        showConfirmDialog(content, dialog -> {
            dialog.cancel();
            scanView.startSpotAndShowRect();
        }, false);
    }

    @OnClick(R.id.ll_flashlight)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_flashlight) {
            // The flag is flipped first, then its new value picks which flashlight call, label and
            // icon to apply.
            flashlightOn = !flashlightOn;
            if (flashlightOn) {
                scanView.openFlashlight();
                tvFlashlight.setText(R.string.close_flashlight);
                ivFlashlight.setImageResource(R.drawable.ic_flashlight_28dp);
            } else {
                scanView.closeFlashlight();
                tvFlashlight.setText(R.string.open_flashlight);
                ivFlashlight.setImageResource(R.drawable.ic_flashlight_20dp);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Camera and spotting are started on every onStart, including the return from the album
        // picker.
        if (scanView != null) {
            scanView.startCamera();
            scanView.startSpotAndShowRect();
        }
    }

    @Override
    public void onStop() {
        if (scanView != null) {
            // The camera is stopped before super.onStop, mirroring the start in onStart.
            scanView.stopCamera();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanView != null) {
            scanView.stopSpot();
        }
    }

    @Override
    public void onDestroy() {
        if (scanView != null) {
            scanView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean visible) {
        // The dark hint is appended to the current tip text, and the contains check keeps it from
        // being appended twice.
        String tipText = scanView.getScanBoxView().getTipText();
        String ambientBrightnessTip = StringUtils.getString(R.string.dark_hint);
        if (visible) {
            if (!tipText.contains(ambientBrightnessTip)) {
                scanView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cutting at the hint's first index removes it, so "Align code" plus the hint goes
                // back to "Align code".
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                scanView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    public final void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // A 200 ms vibration confirms a scan, only on devices that report a vibrator.
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and spotting restart for any result code, before the picked image is decoded.
        scanView.startCamera();
        scanView.startSpotAndShowRect();
        if (requestCode == SCAN_IMAGE_CODE && resultCode == RESULT_OK && null != data) {
            // 从相册选择的图片
            List<String> path = Matisse.obtainPathResult(data);
            // The single selected path is decoded by the scan view, so an album image goes through
            // the same delegate as a camera scan.
            scanView.decodeQRCode(path.get(0));
        }
    }
}
