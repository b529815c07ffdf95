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

import com.blankj.utilcode.util.NetworkUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.bean.UserBean;
import com.dratavel.galleren.ui.MainActivity;
import com.zhihu.matisse.MimeType;

import e.b.a.d_2;

import f.j.a.a.n_2;
import f.j.a.a.s;
import f.j.a.a.v;
import app.common.core.manager.AppManager;
import app.common.core.config.Constants;
import app.common.core.mvp.presenter.QRCodePresenter;
import app.common.core.util.DialogManager;
import app.common.core.util.GlideEngine;
import app.common.core.view.contract.QRCodeContract;

import j.g_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description: 扫码
 */
public class QRCodeActivity extends BaseActivity<QRCodeContract, QRCodePresenter> implements QRCodeContract, QRCodeView.f_2 {

    @BindView(R.id.scan_view)
    public ZXingView scanView;
    @BindView(R.id.iv_flashlight)
    public AppCompatImageView ivFlashlight;
    @BindView(R.id.tv_flashlight)
    public AppCompatTextView tvFlashlight;
    @BindView(R.id.ll_flashlight)
    public LinearLayoutCompat llFlashlight;

    /**
     * Request code for the album picker; onActivityResult only decodes an image when this code
     * comes back.
     */
    private static final int SCAN_IMAGE_CODE = 200;

    public boolean flashlightOn;

    public String scanResult;

    public String resultFileName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.scanLogin);
        setRightAction(true, getString(R.string.album), null);
        setBackVisible(true);
        scanView.setDelegate(this);
        // Sets up the album click handling once, when the view is built.
        pickImageFromAlbum();
    }

    /**
     * 点击相册按钮后从相册选择图片
     */
    public final void pickImageFromAlbum() {
        // Clicks on the right toolbar action open the album picker; the CLICK_INTERVAL value is
        // read as milliseconds.
        addDisposable(f.r.a.c.a_2.a(rightView)
                .c(Constants.CLICK_INTERVAL.longValue(), TimeUnit.MILLISECONDS)
                .a(h.a.v.c.a_2.a())
                .b(h.a.v.c.a_2.a())
                .b((h.a.y.e_2<g_2>) unit -> {
                    f.b0.a.b_2 builder = f.b0.a.a_2.a(this)
                            .a(MimeType.ofImage(), false);
                    builder.c(R.style.Matisse_Zhihu);
                    builder.b(1);
                    builder.b(false);
                    builder.a(new GlideEngine());
                    builder.a(0.80f);
                    builder.a(false);
                    builder.c(true);
                    builder.a(SCAN_IMAGE_CODE);
                }));
    }

    @Override
    public QRCodePresenter createPresenter() {
        return new QRCodePresenter(getBaseContext(), this);
    }

    @Override
    public void onUserInfoLoaded(UserBean bean) {
        n_2.a("获取用户信息成功=" + bean.toString());
        s.b().b("user_info_id_key", bean.getId());
        s.b().b("user_info_login_name", bean.getLogname());
        s.b().b("user_info_com_name", bean.getCom_name());
        s.b().b("user_info_com_logo", bean.getLogo());
        // The login time is stored as epoch milliseconds.
        s.b().b("user_info_login_time", System.currentTimeMillis());
        s.b().b("user_real_name", bean.getRealname());
        // Other activities are finished after MainActivity is opened, so the user lands there
        // alone.
        openActivity(this, MainActivity.class);
        AppManager.finishOtherActivities();
    }

    @Override
    public void A(String result) {
        n_2.a("扫码结果result = " + result);
        vibrate();
        // A rejected result returns before the stored scanResult and resultFileName change, so
        // earlier values stay in place.
        if (v.a(result)) {
            showAlertDialog(getString(R.string.check_qr_error), d_2::cancel, false);
            return;
        }
        // Takes the text after the last "/", e.g. "x/y/abc.png" gives "abc.png". With no "/",
        // lastIndexOf is -1 and the whole result is kept.
        String resultFileName = result.substring(result.lastIndexOf("/") + 1);
        // Kept so confirmScanResult can send the same values later.
        this.scanResult = result;
        this.resultFileName = resultFileName;
        // 处理扫码结果
        if (NetworkUtils.c()) {
            // A loading indicator is shown before the check request. Offline, no request is sent,
            // but the result is still stored.
            showLoading("");
            presenter.checkQrCode(this, result, resultFileName);
        } else {
            DialogManager.getInstance().showMessage(this, v.a(R.string.common_net_error), 1, true,
                    d_2::c);
        }
    }

    @Override
    public void showScanError(String content) {
        showAlertDialog(content, dialog -> {
            dialog.cancel();
            scanView.l();
        }, false);
    }

    @Override
    public void h() {
        showAlertDialog(v.a(R.string.open_camera_failed), dialog -> {
            dialog.cancel();
            AppManager.finishCurrentActivity();
        }, true);
    }

    @Override
    public void confirmScanResult() {
        // Guards against a confirm that arrives before any scan has been stored.
        if (TextUtils.isEmpty(scanResult) || TextUtils.isEmpty(resultFileName)) {
            showAlertDialog(getString(R.string.confirm_qr_error), dialog -> {
                dialog.cancel();
                AppManager.finishCurrentActivity();
            }, false);
            return;
        }
        presenter.confirmQrCode(this, scanResult, resultFileName);
    }

    @Override
    public void showLoginError(String content) {
        showAlertDialog(content, dialog -> {
            dialog.cancel();
            scanView.l();
        }, false);
    }

    @OnClick(R.id.ll_flashlight)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_flashlight) {
            // The state is flipped first, so the label below names what the next tap will do.
            flashlightOn = !flashlightOn;
            if (flashlightOn) {
                scanView.f();
                tvFlashlight.setText(R.string.close_flashlight);
                ivFlashlight.setImageResource(R.drawable.ic_flashlight_28dp);
            } else {
                scanView.a();
                tvFlashlight.setText(R.string.open_flashlight);
                ivFlashlight.setImageResource(R.drawable.ic_flashlight_20dp);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (scanView != null) {
            scanView.j();
            scanView.l();
        }
    }

    @Override
    public void onStop() {
        if (scanView != null) {
            // The scan view is stopped before super.onStop, and released before super.onDestroy
            // further down.
            scanView.m();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanView != null) {
            scanView.n();
        }
    }

    @Override
    public void onDestroy() {
        if (scanView != null) {
            scanView.e();
        }
        super.onDestroy();
    }

    @Override
    public void a(boolean visible) {
        String tipText = scanView.getScanBoxView().getTipText();
        String ambientBrightnessTip = v.a(R.string.dark_hint);
        if (visible) {
            // The hint is appended only once. Removal cuts at its first occurrence, so any text
            // after the hint is dropped too.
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

    public final void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // Vibrates for 200 ms, and only on devices that report a vibrator.
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner is restarted on every return, even when the picker was cancelled.
        scanView.j();
        scanView.l();
        if (requestCode == SCAN_IMAGE_CODE && resultCode == RESULT_OK && null != data) {
            // 从相册选择的图片
            List<String> path = f.b0.a.a_2.a(data);
            // Only the first selected path is decoded.
            scanView.a(path.get(0));
        }
    }
}
