/*
 * Runs a live QR scanner on a ZXingView and turns each decoded string into a SeQrTransfer that
 * opens WebActivity. A code can come from the camera or from one album image picked with Matisse.
 * The album button first goes through a storage permission request, and the picked path is decoded
 * in onActivityResult. A location from the launching intent, or else from a cached JSON copy, is
 * stamped onto each camera or album transfer. Lifecycle callbacks start and stop spotting, and the
 * hint and error callbacks from the login presenter restart spotting once their dialog is
 * confirmed.
 */
package com.dratavel.galleren.ui.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.dratavel.codepersonal.R;
import app.base.ActivityStackApplication;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.bean.JZLocationBen;
import com.dratavel.galleren.bean.SeQrTransfer;
import com.dratavel.galleren.bean.UserBean;
import app.constant.TimeConstants;
import com.dratavel.galleren.event.RefreshQREvent;
import app.net.GsonUtils;
import app.login.presenter.QrLoginPresenter;
import app.ui.support.QrStoragePermission;
import app.cache.ImageLoaderImpl;
import app.galleren.view.login.UserView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * 二维码识别界面
 */
public class QrGalleRenActivity extends BaseActivity<UserView, QrLoginPresenter> implements UserView, QRCodeView.Delegate {

    /**
     * Views below are assigned by QrGalleRenActivity_ViewBinding, which sets them back to null on
     * unbind.
     */
    @BindView(R.id.ll_flashlight)
    public LinearLayoutCompat llFlashlight;
    @BindView(R.id.tv_flashlight)
    public AppCompatTextView tvFlashlight;
    @BindView(R.id.iv_flashlight)
    public AppCompatImageView ivFlashlight;
    @BindView(R.id.scan_view)
    public ZXingView scanView;
    @BindString(R.string.qrcode_title)
    public String title;
    /**
     * Sole record of the torch state; it starts false, so the first tap opens the flashlight and
     * each later tap flips it.
     */
    public boolean flashlightOn;
    /**
     * Coordinates and address copied into each transfer from onScanQRCodeSuccess; stays null when
     * neither the intent nor the cache yields one, and then those fields are left unset.
     */
    public JZLocationBen location;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initData() {
        setTitleText(title);
        setRightText(true, getString(R.string.album), null);
        setBackVisible(true);
        location = (JZLocationBen) getIntent().getSerializableExtra("jz_location");
        // Falls back to the cache when the extra is absent or has an empty address; the cached
        // JSON then replaces the extra outright, even if it parses to null.
        if (location == null || TextUtils.isEmpty(location.getAddress())) {
            location = GsonUtils.fromJson(SPUtils.getInstance().getString("location_cache"), new TypeToken<JZLocationBen>() {
            }.getType());
            LogUtils.d("location_cache= null");
        }
        // Makes this activity the receiver of decode results, camera-open failures and brightness
        // changes from the scanner.
        scanView.setDelegate(this);

        bindAlbumClick();
    }

    @Override
    public QrLoginPresenter createPresenter() {
        return new QrLoginPresenter(getBaseContext(), this);
    }

    @Override
    public void showUserInfo(UserBean userBean) {

    }

    @Override
    public void onStart() {
        // The null checks guard against the scanner field having already been cleared by the view
        // binding's unbind.
        if (scanView != null) {
            scanView.startSpot();
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanView != null) {
            // onResume also shows the scan box, while onStart only begins spotting; onPause and
            // onStop both stop it, so coming back from another screen restarts detection.
            scanView.startSpotAndShowRect();
        }
    }

    @Override
    public void onPause() {
        if (scanView != null) {
            scanView.stopSpot();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (scanView != null) {
            scanView.stopSpot();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (scanView != null) {
            // Tears down the scanner before super.onDestroy runs.
            scanView.onDestroy();
        }
        super.onDestroy();
    }

    @OnClick(R.id.ll_flashlight)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_flashlight) {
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


    /**
     * 打开相册
     */
    public void onStoragePermissionGranted() {
        // Opens a picker limited to one image with capture off; the choice comes back to
        // onActivityResult under request code 200.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .theme(R.style.Matisse_Zhihu)
                .maxSelectable(1)
                .countable(false)
                .imageEngine(new ImageLoaderImpl())
                .thumbnailScale(0.8f)
                .capture(false)
                .showSingleMediaType(false)
                .forResult(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if (StringUtils.isEmpty(result)) {
            // An empty decode only shows an error snackbar anchored on the flashlight icon and
            // opens nothing.
            SnackbarUtils snackbar = SnackbarUtils.with(ivFlashlight);
            snackbar.setMessage(getString(R.string.check_qr_error));
            snackbar.setDuration(0);
            snackbar.showError();
            return;
        }

        LogUtils.d("扫码结果result = " + result);

        vibrate();

        String path = result;
        // Extracts the code: drop one trailing slash, cut everything up to and including the first
        // "q/", then keep the first path segment. For "host/q/AB12/x/" this gives "host/q/AB12/x",
        // then "AB12/x", then "AB12". Without "q/" the whole string is split, so "AB12/x" also
        // gives "AB12".
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String prefix = path.indexOf("q/") < 0 ? "" : path.substring(0, path.indexOf("q/") + 2);
        path = path.substring(prefix.length());
        String[] parts = path.split("/");
        String qrCode = parts[0];
        SeQrTransfer seQrTransfer = new SeQrTransfer();
        seQrTransfer.setQrcode(qrCode);
        // Camera and album decodes are tagged type 1 and scan type 2, and the unmodified input is
        // kept as the code URL.
        seQrTransfer.setType(1);
        seQrTransfer.setScan_type(2);
        seQrTransfer.setQrcode_url(result);
        if (location != null) {
            seQrTransfer.setLatitude(location.getLiatitude());
            seQrTransfer.setLongitude(location.getLongitude());
            seQrTransfer.setAddress(location.getAddress());
        }
        WebActivity.startWithParams(this, seQrTransfer);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // When the camera cannot be opened, confirming the dialog closes the top activity of the
        // app's stack.
        showConfirmDialog(StringUtils.getString(R.string.open_camera_failed), dialog -> {
            dialog.cancel();
            ActivityStackApplication.finishTopActivity();
        }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and spotting are restarted on every return here, whatever the request code,
        // before the album result is looked at.
        scanView.startCamera();
        scanView.startSpotAndShowRect();
        switch (requestCode) {
            case 200:
                if (resultCode == RESULT_OK && data != null) {
                    List<String> mSelected = Matisse.obtainPathResult(data);
                    // maxSelectable(1) makes the first path the picked image; decodeQRCode reports
                    // through the delegate set in initData, so an album image follows the same
                    // route as a camera scan.
                    scanView.decodeQRCode(mSelected.get(0));
                }
                break;
        }
    }

    /**
     * 解析二维码, 输入为null时返回null
     */
    public static SeQrTransfer parseQrCode(String qrcodeUrl) {
        // Uses the same extraction as onScanQRCodeSuccess but tags the result type 5 and attaches
        // no location; for "q/XY9/" it returns a transfer whose code is "XY9".
        if (qrcodeUrl == null) {
            return null;
        }
        String path = qrcodeUrl;
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        String prefix = path.indexOf("q/") < 0 ? "" : path.substring(0, path.indexOf("q/") + 2);
        path = path.substring(prefix.length());
        String[] parts = path.split("/");
        String qrCode = parts[0];
        SeQrTransfer seQrTransfer = new SeQrTransfer();
        seQrTransfer.setQrcode(qrCode);
        seQrTransfer.setType(5);
        seQrTransfer.setScan_type(2);
        seQrTransfer.setQrcode_url(qrcodeUrl);
        return seQrTransfer;
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Adds the dark hint to the scan box tip once and removes it by cutting the tip at the
        // hint's start. With tip "Align" and hint " Dark", a dark frame gives "Align Dark" and a
        // later bright frame gives "Align" again; the contains checks stop repeated dark frames
        // from appending it twice.
        String tipText = scanView.getScanBoxView().getTipText();
        String ambientBrightnessTip = StringUtils.getString(R.string.dark_hint);
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                scanView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                scanView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Subscribe
    public void refreshQR(RefreshQREvent event) {
        // Marked for EventBus delivery; only an event with code 200 stops the camera, other codes
        // are ignored.
        if (200 == event.getCode()) {
            scanView.stopCamera();
        }
    }

    /**
     * 相册读取权限请求
     */
    public void bindAlbumClick() {
        // Taps on the title bar's right text are throttled, so only the first tap in each
        // CLICK_INTERVAL window requests storage permission; the subscription goes to
        // addDisposable rather than being held here.
        addDisposable(RxView.clicks(rightText)
                .throttleFirst(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> {
                    QrStoragePermission.requestStoragePermission(QrGalleRenActivity.this);
                }));
    }

    public void onStoragePermissionDenied() {
        // The denial snackbar offers a settings action that opens this app's system details page,
        // where the permission can be granted by hand.
        SnackbarUtils snackbar = SnackbarUtils.with(tvFlashlight);
        snackbar.setMessage(getString(R.string.versionchecklib_write_permission_deny));
        snackbar.setAction(getString(R.string.setting), view -> {
            AppUtils.launchAppDetailsSettings();
        });
        snackbar.showWarning();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded to the helper together with this activity.
        QrStoragePermission.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void showUserHint(String hint) {
        // Both hint and error dialogs restart spotting with the scan box only when confirmed.
        showLoading();
        showConfirmDialog(hint, dialog -> {
            dialog.cancel();
            scanView.startSpotAndShowRect();
        }, false);
    }

    @Override
    public void showQrScanned() {

    }

    @Override
    public void showUserError(String error) {
        showLoading();
        showConfirmDialog(error, dialog -> {
            dialog.cancel();
            scanView.startSpotAndShowRect();
        }, false);
    }


    /**
     * 设置颤动
     */
    public final void vibrate() {
        // Gives 200 ms of vibration after a non-empty decode, skipped on devices without a
        // vibrator.
        Vibrator vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }
}
