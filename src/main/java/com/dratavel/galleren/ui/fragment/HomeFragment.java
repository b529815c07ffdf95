/*
 * Drives the home screen, whose toolbar and menu icons open settings, a QR scanner, web pages or
 * an NFC flow, with camera, location and verification checks gating some of them. It keeps one
 * JZLocationBen that a continuous location listener fills in and that the QR and NFC screens
 * receive. The location client starts only when fine-location permission and GPS allow; it
 * restarts in onResume and stops in onPause and onStop. A network listener shows an offline pop-up
 * anchored to the hidden back button. On a reconnect, while the stored "update_key" is still 0, it
 * asks the presenter for a version check, whose result arrives in showAppUpdate.
 */
package com.dratavel.galleren.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.JZLocationBen;
import com.dratavel.galleren.ui.activity.NfcJudgeActivity;
import com.dratavel.galleren.ui.activity.QrGalleRenActivity;
import com.dratavel.galleren.ui.activity.WebActivity;
import com.dratavel.galleren.ui.fragment.setting.SettingFragment;
import com.dratavel.galleren.ui.fragment.web.WebFragment;
import com.dratavel.galleren.widgt.popwindow.WithoutNetPopView;

import app.base.ActivityStackApplication;
import app.cache.AppUpdater;
import app.cache.NfcTagReader;
import app.cache.ToastUtils;
import app.constant.TimeConstants;
import app.home.presenter.HomePresenter;
import app.galleren.view.AppUpdateView;
import app.location.LocationClient;
import app.location.LocationListener;
import app.net.GsonUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import app.ui.permission.HomePermissions;
import com.allenliu.versionchecklib.v2.dialog.Callback;
import com.blankj.utilcode.util.AppUtils;
import app.util.Logger;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<AppUpdateView, HomePresenter> implements
        AppUpdateView, NetworkUtils.OnNetworkStatusChangedListener {

    @BindView(R.id.toolbar_contentTitle)
    public AppCompatTextView toolbarContentTitle;
    @BindView(R.id.toolbar_right_img)
    public AppCompatImageView toolbarRightImg;
    @BindView(R.id.back_btn_layout)
    public RelativeLayout backBtnLayout;
    @BindView(R.id.red_point)
    public AppCompatTextView redPoint;
    @BindView(R.id.iv_code)
    public AppCompatImageView ivCode;
    @BindView(R.id.iv_scan)
    public AppCompatImageView ivScan;
    @BindView(R.id.iv_bump)
    public AppCompatImageView ivBump;
    @BindView(R.id.iv_message)
    public AppCompatImageView ivMessage;
    @BindView(R.id.iv_collect)
    public AppCompatImageView ivCollect;
    @BindView(R.id.iv_purchase)
    public AppCompatImageView ivPurchase;
    @BindView(R.id.iv_main)
    public AppCompatImageView mIvMain;
    @BindView(R.id.tvCopyRight)
    public AppCompatTextView tvCopyRight;

    /**
     * Time of the last back press that only showed the exit hint; onBackPressedSupport compares
     * the next press against it.
     */
    public long lastBackPressTime = 0L;

    /**
     * Arguments are attached but empty; the fragment reads nothing from them.
     */
    public static HomeFragment newInstance() {
        Bundle arg = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        // INVISIBLE rather than GONE keeps the back layout measured and placed, which
        // showWithoutNetPop relies on when it uses it as the pop-up anchor.
        backBtnLayout.setVisibility(View.INVISIBLE);
        toolbarContentTitle.setText(R.string.app_name);
        toolbarRightImg.setVisibility(View.VISIBLE);
        toolbarRightImg.setImageResource(R.drawable.ic_setting);
    }

    @Override
    public void initData() {
        tvCopyRight.setText(getString(R.string.setting_copyright, DateFormatUtils.format
                (System.currentTimeMillis(), "yyyy")));

        setSwipeBackEnable(false);
        // This must exist before location starts and before any scan. The listener writes into it,
        // and openQrScanner, openNfcJudge and onPause read it.
        jzLocation = new JZLocationBen();
        // The presenter receives the six menu icons for its guide.
        presenter.showHomeGuide(HomeFragment.this, ivBump, ivCode, ivCollect, ivMessage,
                ivPurchase, ivScan);

        // The network check runs before location starts; when offline, the pop-up is queued here
        // and location may still start, since autoStartLocation does not look at connectivity.
        registerNetworkListener();
        autoStartLocation();
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(HomeFragment.this);
    }

    @OnClick({R.id.toolbar_right_img, R.id.iv_scan, R.id.iv_code, R.id.iv_message, R.id
            .iv_collect, R.id.iv_purchase, R.id.iv_bump})
    public void onViewClicked(View view) {
        // Each case that needs a permission or check either proceeds directly or hands off to
        // HomePermissions. The outcome of a permission request comes back through
        // onRequestPermissionsResult.
        switch (view.getId()) {
            case R.id.toolbar_right_img:
                start(SettingFragment.newInstance());
                break;
            case R.id.iv_scan:
                if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                    openQrScanner();
                } else {
                    HomePermissions.requestCameraPermission(this);
                }
                break;
            case R.id.iv_code:
                // Unverified users get a hint plus a permission request, and the web page is not
                // opened.
                if (checkNotVerified()) return;
                WebActivity.startFromFragment(HomeFragment.this, "http://h5.portal.example/index/works/workslist");
                break;
            case R.id.iv_message:
                start(WebFragment.newInstanceWithUrl("http://h5.portal.example/index/message"));
                break;
            case R.id.iv_collect:
                start(WebFragment.newInstanceWithUrl("http://h5.portal.example/index/works/myCollection"));
                break;
            case R.id.iv_purchase:
                if (checkNotVerified()) return;
                start(WebFragment.newInstanceWithUrl("http://h5.portal.example/index/code"));
                break;
            case R.id.iv_bump:
                // With NFC off nothing happens here beyond what checkNfcEnabled itself does; with
                // NFC on, a location permission request is made.
                if (NfcTagReader.checkNfcEnabled(context)) {
                    HomePermissions.requestLocationPermission(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提示摄像头权限被拒绝
     */
    public void showCameraPermissionDenied() {
        // mIvMain serves as the snackbar's parent view. The action opens the app's system details
        // page, where a permanently denied permission can be granted by hand.
        SnackbarUtils dialog = SnackbarUtils.with(mIvMain);
        dialog.setMessage(getString(R.string.permission_camera_deny_hint));
        dialog.setAction(getString(R.string.setting), view -> AppUtils.launchAppDetailsSettings());
        dialog.showWarning();
    }

    /**
     * 提示需要位置权限
     */
    public void showLocationPermissionDenied() {
        SnackbarUtils dialog = SnackbarUtils.with(mIvMain);
        dialog.setMessage(getString(R.string.permission_location_deny_hint));
        dialog.setAction(getString(R.string.setting), view -> AppUtils.launchAppDetailsSettings());
        dialog.showWarning();
    }

    /**
     * Created lazily by showWithoutNetPop and then reused for every offline notice; it stays null
     * while the device has never been seen offline.
     */
    public WithoutNetPopView withoutNetPopView;

    /**
     * 网络监听
     */
    @SuppressLint("MissingPermission")
    public final void registerNetworkListener() {
        // The current state is checked up front; after registration, changes arrive in onConnected
        // and onDisconnected.
        if (!NetworkUtils.isConnected()) { //没网提示
            showWithoutNetPop();
        }
        NetworkUtils.registerNetworkStatusChangedListener(this);
    }

    /**
     * 打开二维码扫码
     */
    public void openQrScanner() {
        Intent intent = new Intent(context, QrGalleRenActivity.class);
        // The scanner gets the shared location object as it is now, which holds no coordinates if
        // no successful fix has arrived yet.
        intent.putExtra("jz_location", jzLocation);
        startActivity(intent);
    }

    /**
     * 没网提示
     */
    public final void showWithoutNetPop() {
        // Reusing one instance keeps isShowing meaningful across calls, so an already visible
        // pop-up is not queued again.
        if (null == withoutNetPopView) {
            withoutNetPopView = new WithoutNetPopView(this);
        }
        if (!withoutNetPopView.isShowing()) {
            // The pop is shown after the next global layout so that backBtnLayout is laid out as
            // an anchor; a laid-out screen is laid out again for it. The listener removes itself,
            // so each registration shows the pop at most once.
            backBtnLayout.requestLayout();
            backBtnLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    backBtnLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    withoutNetPopView.showPopupWindow(backBtnLayout);
                }
            });
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onConnected(NetworkUtils.NetworkType networkType) {
        // Does nothing if the pop-up was never created. The version check therefore only runs on a
        // reconnect after the device has been offline at least once.
        if (null != withoutNetPopView)
            if (NetworkUtils.isConnected()) {
                withoutNetPopView.dismiss(true);
                // "update_key" acts as a once-only flag. A missing value reads as 0, so the first
                // eligible reconnect checks and stores 1, and later reconnects skip the check
                // while the stored value stays 1.
                int count = SPUtils.getInstance().getInt("update_key", 0);
                if (count == 0) {
                    presenter.checkAppVersion(this);
                    SPUtils.getInstance().put("update_key", 1);
                }
            }
    }

    @Override
    public void onDisconnected() {
        showWithoutNetPop();
    }


    @Override
    @SuppressLint("MissingPermission")
    public void onResume() {
        super.onResume();
        // Offline returns early, so neither the location restart nor the red-point refresh happens
        // until a resume while connected.
        if (!NetworkUtils.isConnected()) {//没网提示
            showWithoutNetPop();
            return;
        } else {
            // A restart only happens when startLocation has built a client before; otherwise
            // location stays off until autoStartLocation, openNfcJudge or startLocation creates
            // it.
            if (null != locationClient && null != locationOption) {
                restartLocation();
            }
        }
        presenter.loadMessageRedPoint(this, redPoint);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cache is written only while a client exists, so a session without location leaves
        // any earlier "location_cache" value untouched.
        if (null != locationClient) {
            stopLocation();
            SPUtils.getInstance().put("location_cache", GsonUtils.toJson(jzLocation,
                    locationType));
        }
        if (null != withoutNetPopView) withoutNetPopView.dismiss(true);
    }

    /**
     * A Gson type token for serialising JZLocationBen in onPause.
     */
    public Type locationType = new TypeToken<JZLocationBen>() {
    }.getType();
    /**
     * The same instance is handed to the scanners and written by locationListener, so later fixes
     * update the object the screens received.
     */
    public JZLocationBen jzLocation;
    /**
     * Null means location was never started or has been released. onResume, onPause and
     * openNfcJudge use that null as their "not started" test.
     */
    public LocationClient locationClient;
    public AMapLocationClientOption locationOption;

    /**
     * The option is reapplied before each start; both calls are skipped while the client is null.
     */
    public final void restartLocation() {
        if (null != locationClient) {
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    public final void stopLocation() {
        if (null != locationClient)
            locationClient.stopLocation();
    }

    /**
     * Nulling both fields makes every later null check treat location as never started, so a
     * following startLocation builds a fresh client.
     */
    public final void releaseLocationClient() {
        if (null != locationClient) {
            locationClient.removeLocationListener(locationListener);
            locationClient.destroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 高德地图定位
     */
    public void startLocation() {
        // With GPS off, the method shows a snackbar linking to location settings and returns,
        // leaving the client null.
        if (!isGpsEnabled(context)) {
            SnackbarUtils dialog = SnackbarUtils.with(mIvMain);
            dialog.setMessage(getString(R.string.service_location_disabled_hint));
            dialog.setAction(getString(R.string.setting), view -> openLocationSettings());
            dialog.showWarning();
            return;
        }

        // The application context is passed so the client is not tied to this fragment's host
        // activity.
        locationClient = new LocationClient(context.getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        restartLocation();
    }

    public void autoStartLocation() { //如果已经有定位权限，并且开启了gps，则自动开启
        // Both checks fail silently; the explicit permission and GPS prompts only come through the
        // menu actions.
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) return;
        if (!isGpsEnabled(context)) return;
        startLocation();
    }

    public final AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Network-based positioning is allowed first, and updates repeat every
        // TimeConstants.DELAY_5S ms because one-shot mode is off.
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(TimeConstants.HTTP_TIMEOUT);
        locationOption.setInterval(TimeConstants.DELAY_5S);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        // setLocationProtocol is a static setter, so the HTTP choice applies to every option
        // object in the process, not just this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption
                .AMapLocationProtocol.HTTP);
        locationOption.setSensorEnable(false);
        locationOption.setWifiScan(true);
        locationOption.setLocationCacheEnable(true);
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return locationOption;
    }

    /**
     * Only a fix with LOCATION_SUCCESS changes jzLocation. Failed fixes are logged to file with
     * their code, info and detail, and a null result is ignored.
     */
    public LocationListener locationListener = (location) -> {
        if (null != location) {
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {//定位成功
                jzLocation.setLongitude(location.getLongitude());
                jzLocation.setLiatitude(location.getLatitude());
                jzLocation.setAddress(location.getAddress());
                Logger.logToFile("longitude:" + location.getLongitude() + "\n latitude:"
                        + location.getLatitude() + "\n address:" + location.getAddress());
            } else {
                String errorText = "errorCode:" + location.getErrorCode() + "\n errorInfo:" + location
                        .getErrorInfo() + "\n locationDetail:" + location.getLocationDetail();
                Logger.logToFile(errorText);
            }
        }
    };

    /**
     * 进入NFC
     */
    public void openNfcJudge() {
        // With no client yet, location is started and the NFC screen opens after
        // TimeConstants.DELAY_2S ms, giving the listener time to write a first fix. If GPS is off,
        // startLocation returns early and the screen still opens after the delay with whatever
        // jzLocation holds.
        if (null == locationClient) {
            startLocation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {//尝试获取定位
                    NfcJudgeActivity.start(HomeFragment.this, jzLocation);
                }
            }, TimeConstants.DELAY_2S);
        } else {
            NfcJudgeActivity.start(HomeFragment.this, jzLocation);
        }
    }

    /**
     * Only the GPS provider is checked, so a device with only network location enabled counts as
     * disabled for autoStartLocation and startLocation.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context
                .LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 打开位置设置界面
     */
    public void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    public void openFaceVerify() {
        start(WebFragment.newInstanceWithUrl("http://h5.portal.example/index/face"));
    }

    public final boolean checkNotVerified() {
        // Only the exact stored value "0" counts as unverified; a missing key does not match, so
        // that user is treated as verified.
        if ("0".equals(SPUtils.getInstance().getString("user_is_verify_key"))) {
            ToastUtils.INSTANCE.showSuccessRes(R.string.user_no_verify);
            HomePermissions.requestCameraScanPermission(this);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        releaseLocationClient();
        // Sticky events are removed from the default bus as a whole, not just those for this
        // fragment, and only when this fragment is registered there.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
        if (null != withoutNetPopView && withoutNetPopView.isShowing()) {
            withoutNetPopView.dismiss(true);
        }
        // The network listener is unregistered before super.onDestroy so no status callback
        // reaches a destroyed fragment.
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location is stopped in both onPause and onStop. stopLocation is null-guarded, so
        // repeats are harmless.
        stopLocation();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Example: a first press at time T only shows the hint and stores T. A second press at T+d
        // exits the app when d is below TimeConstants.DELAY_2S ms; otherwise it stores the new
        // time and shows the hint again. Returning true always consumes the back press.
        if (System.currentTimeMillis() - lastBackPressTime < TimeConstants.DELAY_2S) {
            ActivityStackApplication.exitApp();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.INSTANCE.showErrorRes(R.string.press_again_exit);
        }
        return true;
    }

    /**
     * 展示App的更新数据
     */
    @Override
    public void showAppUpdate(AppUpdateBean updateBean) {
        // An islatest value of 1 ends here. Otherwise forced_update "1" shows the forced dialog,
        // "0" the optional one, and any other value shows nothing.
        int isLatest = updateBean.getIslatest();//是否是最新版本
        String update = updateBean.getInfo().getForced_update();
        if (1 == isLatest) return;
        switch (update) {
            case "1"://强制更新
                showForceUpdate(updateBean);
                break;
            case "0"://非强制更新
                showOptionalUpdate(updateBean);
                break;
            default:
                break;
        }
    }

    /**
     * 展示强制更新
     *
     * @param updateBean 更新数据
     */
    public final void showForceUpdate(AppUpdateBean updateBean) {
        // The host activity is passed as the parent of the update dialog.
        AppUpdater.showForcedUpdate(updateBean, getBaseActivity());
    }

    /**
     * 显示可选的更新数据
     *
     * @param updateBean 版本数据
     */
    public final void showOptionalUpdate(AppUpdateBean updateBean) {
        // The completion callback does nothing, so closing the optional dialog leaves the home
        // screen unchanged.
        AppUpdater.showUpdateWithCallback(updateBean, getBaseActivity(), new Callback() {
            @Override
            public void onComplete() {
                //No-op
            }
        });
    }

    /**
     * Failed version checks are ignored and the user sees nothing.
     */
    @Override
    public void showUpdateError(String msg) {

    }
}
