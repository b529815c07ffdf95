/*
 * initData reads the page address and an optional SeQrTransfer from the arguments, sets up the
 * WebView, the bridge, the title menu and EventBus, then loads the page. A page action whose
 * answer comes later stores its callback in a field, and the answer arrives later from
 * onActivityResult, a SharePresenter view method, a permission-denied method or an EventBus event.
 * That code answers through the stored callback and usually clears it. Actions with an immediate
 * outcome answer before returning. EventBus registration lasts from initData to onDestroy, which
 * also destroys the bridge and the WebView.
 */
package com.dratavel.galleren.ui.fragment.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseApplication;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.bean.FeedbackPathBean;
import com.dratavel.galleren.bean.SeQrTransfer;
import com.dratavel.galleren.bean.dto.H5ResultContainer;
import com.dratavel.galleren.bean.h5business.FaceActionResult;
import com.dratavel.galleren.bean.h5business.InputConfigBean;
import com.dratavel.galleren.bean.h5business.MenuConfigBean;
import com.dratavel.galleren.bean.h5business.QrcodeBatchBean;
import com.dratavel.galleren.bean.h5business.ScanConfigBean;
import com.dratavel.galleren.bean.h5business.ShareInfo;
import com.dratavel.galleren.bean.h5business.TransferData;
import com.dratavel.galleren.business.jsbridge.ResponseStatus;
import com.dratavel.galleren.business.jsbridge.callback.IResponseStatusCallback;
import com.dratavel.galleren.business.jsbridge.custom.JavaInterface2Js;
import com.dratavel.galleren.config.AppConfig;
import com.dratavel.galleren.event.NfcResultEvent;
import com.dratavel.galleren.event.RefreshWebEvent;
import com.dratavel.galleren.event.TransferAccountEvent;
import com.dratavel.galleren.event.TransferDataEvent;
import com.dratavel.galleren.event.WriteNfcBackEvent;
import com.dratavel.galleren.net.model.SimpleResponse;
import com.dratavel.galleren.ui.activity.NfcActivity;
import com.dratavel.galleren.widgt.popwindow.MenuPopView;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import app.cache.ImageLoaderImpl;
import app.cache.ToastUtils;
import app.galleren.view.misc.ShareView;
import app.h5.share.SharePresenter;
import app.jsbridge.core.JsBridge;
import app.jsbridge.core.JsBridgeBuilder;
import app.net.GsonUtils;
import app.permission.web.WebPermissionKt;
import app.share.WxShareHelper;

import bridge.annotations.ActionHandler;
import bridge.annotations.Named;
import bridge.annotations.Optional;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts an H5 page (web_url_key) and answers its JS bridge. The page calls the @ActionHandler actions
 * below with prompt('{callbackId, actionName, params}'); each action does what its helper does
 * (WebPermissionKt, SharePresenter, WxShareHelper, the transfer and NFC screens) and answers
 * through IResponseStatusCallback. Native results the page did not ask for (NFC read, account
 * transfer) go to it through JavaInterface2Js.
 */
public class WebFragment extends BaseFragment<ShareView, SharePresenter> implements ShareView {

    /**
     * Script injected after every page finish, including navigations inside the WebView.
     */
    public static final String HEADER_SCRIPT = "jz_header.js";
    /**
     * Request codes that tell the image picker and face verification results apart in
     * onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 1101;
    public static final int REQUEST_FACE_AUTH = 1102;
    /**
     * Selection cap when multiSelect is true; otherwise the picker allows 1.
     */
    public static final int MAX_PICK_IMAGES = 9;

    /**
     * Found in initViews from the inflated view.
     */
    public WebView webView;
    public LinearLayoutCompat llWebView;
    public AppCompatTextView toolbarContentTitle;
    public AppCompatImageView toolbarRightImg;
    /**
     * Built in initData before the page is loaded; javaInterface2Js is the proxy used to push
     * native results to the page.
     */
    public JsBridge jsBridge;
    public JavaInterface2Js javaInterface2Js;
    public MenuPopView menuPopView;
    public String webUrl;

    /**
     * Callbacks of page requests whose answer comes later: image upload, QR zip export, face
     * verification, rights transfer and NFC writing.
     */
    public IResponseStatusCallback uploadCallback;
    /**
     * Each field holds one pending request, so a second request of the same kind replaces the
     * first callback.
     */
    public IResponseStatusCallback batchCallback;
    public IResponseStatusCallback faceCallback;
    public IResponseStatusCallback transferCallback;
    public IResponseStatusCallback writeNfcCallback;

    /**
     * Stored by requestFaceAuth and read by startVideoCapture, because the camera permission step
     * runs between them.
     */
    public String faceIdName;
    public String faceIdCard;
    public String faceOrderNo;

    public static WebFragment newInstance(Bundle bundle) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WebFragment newInstanceWithUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url_key", url);
        return newInstance(bundle);
    }

    /**
     * A page shown inside another screen (a tab of TransferRightFragment).
     */
    public static WebFragment getInstance(String url) {
        return newInstanceWithUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public SharePresenter createPresenter() {
        return new SharePresenter(this);
    }

    @Override
    public boolean shouldReuseView() {
        // Inside another fragment's pager there is no swipe-back wrapper.
        return getParentFragment() != null;
    }

    @Override
    public void initViews() {
        // requireView throws before the view is created, so this runs only after inflation.
        View root = requireView();
        llWebView = root.findViewById(R.id.ll_web_view);
        webView = root.findViewById(R.id.web_view);
        toolbarContentTitle = root.findViewById(R.id.toolbar_contentTitle);
        toolbarRightImg = root.findViewById(R.id.toolbar_right_img);
        RelativeLayout backBtnLayout = root.findViewById(R.id.back_btn_layout);
        View toolbar = root.findViewById(R.id.web_toolbar);
        if (getParentFragment() != null) {
            // The hosting screen has its own title bar.
            toolbar.setVisibility(View.GONE);
        }
        toolbarContentTitle.setText(R.string.app_name);
        backBtnLayout.setOnClickListener(v -> getBaseActivity().onBackPressed());
        toolbarRightImg.setVisibility(View.VISIBLE);
        toolbarRightImg.setImageResource(R.drawable.ic_title_menu);
        // menuPopView is assigned in initData, so this listener reads it at click time.
        toolbarRightImg.setOnClickListener(v -> menuPopView.showPopupWindow(toolbarRightImg));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // Fills the view fields if initViews has not set them yet, since everything below uses
        // webView.
        if (webView == null) {
            initViews();
        }
        Bundle args = getArguments();
        webUrl = args == null ? null : args.getString("web_url_key");
        // Absent key or absent arguments give null, and nothing is stored.
        SeQrTransfer seQrTransfer = args == null ? null : (SeQrTransfer) args.getSerializable("jz_h5_params");
        if (seQrTransfer != null) {
            // Kept for the page to fetch with getJzParams.
            H5ResultContainer.Companion.getSingleton().putResult(seQrTransfer);
        }

        WebSettings settings = webView.getSettings();
        // The page's scripts and its DOM storage both need these settings.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // jsBridge is assigned below, before loadUrl, so it exists by the time any page
                // finishes.
                jsBridge.chromeClient.injectScript(view, HEADER_SCRIPT);
            }
        });

        JsBridgeBuilder builder = new JsBridgeBuilder()
                .setWebView(webView)
                .addJavascriptObject(this);
        // Set on the builder before create so the bridge uses it. A non-empty page title replaces
        // the app_name title.
        builder.chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title) && toolbarContentTitle != null) {
                    toolbarContentTitle.setText(title);
                }
            }
        };
        jsBridge = builder.create();
        javaInterface2Js = jsBridge.create(JavaInterface2Js.class);

        menuPopView = new MenuPopView(getBaseActivity());
        menuPopView.initDefaultMenus();

        // Guarded because EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A null or empty address loads nothing, leaving the WebView blank.
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back steps through the WebView's history first; only with no history does the fragment
        // handle it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        // Stops event delivery before the bridge and the WebView are destroyed, so no handler
        // pushes to a destroyed page.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (jsBridge != null) {
            jsBridge.destroy();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Helpers for the answers below: code 0 is success and -1 is failure or cancel throughout this
     * class.
     */
    public final ResponseStatus status(int code, String msg) {
        return new ResponseStatus(code, msg);
    }

    public final <T> BaseBean<T> bean(int code, String msg, T data) {
        BaseBean<T> bean = new BaseBean<>();
        bean.setCode(code);
        bean.setMsg(msg);
        bean.setData(data);
        return bean;
    }

    // ---------------------------------------------------------------- page actions

    /**
     * The app's request headers for the page's own requests.
     */
    @ActionHandler("getHeader")
    public void getHeader(@Optional IResponseStatusCallback callback) {
        // The same timestamp is sent as meelinkTs and passed to buildHeaders, so the sign matches
        // the sent ts. The sign is the APP_SIGN_HEADER entry of the map that buildHeaders returns.
        String ts = String.valueOf(System.currentTimeMillis());
        SeQrTransfer.MeelinkHeader header = new SeQrTransfer.MeelinkHeader();
        header.meelinkToken = SPUtils.getInstance().getString(AppConfig.APP_TOKEN);
        header.meelinkTs = ts;
        header.meelinkSign = ((BaseApplication) requireActivity().getApplication()).buildHeaders("", ts)
                .get(AppConfig.APP_SIGN_HEADER);
        callback.jzHeaderCallback(bean(0, "success", header));
    }

    /**
     * The scan or NFC result this page was opened with (jz_h5_params).
     */
    @ActionHandler("getJzParams")
    public void getJzParams(@Optional IResponseStatusCallback callback) {
        SeQrTransfer result = H5ResultContainer.Companion.getSingleton().getResult();
        // With nothing stored the page gets code -1, "no params" and null data.
        callback.jzResponseCallback(bean(result == null ? -1 : 0, result == null ? "no params" : "success", result));
    }

    /**
     * Picks one image and uploads it; the page gets its address and size.
     */
    @ActionHandler("openImagePicker")
    public void requestImagePicker(@Optional IResponseStatusCallback callback) {
        // The answer comes later from showUploadedImage, from onActivityResult on cancel, or from
        // cancelUpload.
        uploadCallback = callback;
        WebPermissionKt.requestStorageWithPermission(this);
    }

    /**
     * Picks several images (or one) and uploads each; the page gets one answer per image.
     */
    @ActionHandler("openMultiImagePicker")
    public void requestMultiImagePicker(@Named("multiSelect") boolean multiSelect,
                                        @Optional IResponseStatusCallback callback) {
        uploadCallback = callback;
        // multiSelect goes to openMultiImagePicker, which caps selection at MAX_PICK_IMAGES or 1.
        WebPermissionKt.requestSaveWithPermission(this, multiSelect);
    }

    @ActionHandler("faceAuth")
    public void requestFaceAuth(@Named("idName") String idName, @Named("idCard") String idCard,
                                @Named("orderNo") String orderNo, @Optional IResponseStatusCallback callback) {
        faceCallback = callback;
        faceIdName = idName;
        faceIdCard = idCard;
        faceOrderNo = orderNo;
        WebPermissionKt.requestCameraWithPermission(this);
    }

    /**
     * Exports QR codes ({name, qrcode_url}[]) as one ZIP and shares it.
     */
    @ActionHandler("exportQrCodesZip")
    public void requestQrcodeBatch(@Named("data") JSONArray data, @Named("zipName") String zipName,
                                   @Named("faultRate") String faultRate, @Optional IResponseStatusCallback callback) {
        batchCallback = callback;
        // The JSON array is parsed into QrcodeBatchBean items; zipName and faultRate pass through,
        // and sendQrcodeBatch or cancelUpload answers.
        List<QrcodeBatchBean> batch = GsonUtils.fromJson(data.toString(), new TypeToken<List<QrcodeBatchBean>>() {
        }.getType());
        WebPermissionKt.requestBatchWithPermission(this, batch, zipName, faultRate);
    }

    @ActionHandler("shareLink")
    public void shareLink(@Named("url") String url, @Named("title") String title, @Named("logo") String logo,
                          @Named("desc") String desc, @Optional IResponseStatusCallback callback) {
        // Success is reported once the presenter has the request, not when sharing finishes; the
        // two popups below answer the same way.
        presenter.shareLink(this, url, title, logo, desc);
        callback.callbackStatus(status(0, "success"));
    }

    @ActionHandler("showQrCodePopup")
    public void showQrCodePopup(@Named("name") String name, @Named("url") String url, @Named("title") String title,
                                @Named("logo") String logo, @Named("desc") String desc,
                                @Optional IResponseStatusCallback callback) {
        presenter.showQrCodePopup(this, name, url, title, logo, desc);
        callback.callbackStatus(status(0, "success"));
    }

    @ActionHandler("showPhotoSharePopup")
    public void showPhotoSharePopup(@Named("name") String name, @Named("photoUrl") String photoUrl,
                                    @Optional IResponseStatusCallback callback) {
        presenter.showPhotoSharePopup(this, name, photoUrl);
        callback.callbackStatus(status(0, "success"));
    }

    /**
     * Shares a web page to WeChat: type "1" to Moments, anything else to a chat.
     */
    @ActionHandler("shareWebpage")
    public void shareWebpage(@Named("shareInfo") JSONObject shareInfo, @Optional IResponseStatusCallback callback) {
        ShareInfo info = GsonUtils.fromJson(shareInfo.toString(), ShareInfo.class);
        // For example, type "1" gives WXSceneTimeline, while "2" or a null type gives
        // WXSceneSession, since "1".equals(null) is false.
        int scene = "1".equals(info.getType()) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WxShareHelper.INSTANCE.shareWebpageFromUrl(getBaseActivity(), info.getTitle(), info.getDescription(),
                info.getUrl(), scene, info.getThumbUrl());
        callback.callbackStatus(status(0, "success"));
    }

    /**
     * Opens the rights-transfer screen (scan tab and H5 input tab); its result comes back through
     * TransferDataEvent.
     */
    @ActionHandler("transferRight")
    public void transferRight(@Named("scanConfig") JSONObject scanConfig, @Named("inputConfig") JSONObject inputConfig,
                              @Optional IResponseStatusCallback callback) {
        transferCallback = callback;
        Bundle bundle = new Bundle();
        // Both configs are parsed into beans and passed as Serializable extras; onTransferData
        // answers the page.
        bundle.putSerializable("transfer_scan_key", GsonUtils.<ScanConfigBean>fromJson(scanConfig.toString(), ScanConfigBean.class));
        bundle.putSerializable("transfer_input_key", GsonUtils.<InputConfigBean>fromJson(inputConfig.toString(), InputConfigBean.class));
        start(TransferRightFragment.Companion.newInstance(bundle));
    }

    /**
     * Sets the entries of the title menu ({name, title}[]).
     */
    @ActionHandler("setMenus")
    public void setMenus(@Named("menus") JSONArray menus, @Optional IResponseStatusCallback callback) {
        List<MenuConfigBean> list = GsonUtils.fromJson(menus.toString(), new TypeToken<List<MenuConfigBean>>() {
        }.getType());
        // The new list replaces the menu's entries.
        menuPopView.setMenus(list);
        callback.callbackStatus(status(0, "success"));
    }

    /**
     * Writes a chip for a work; the writing screen's result comes back through WriteNfcBackEvent.
     */
    @ActionHandler("writeNfc")
    public void writeNfc(@Named("createId") String createId, @Named("pressTimes") String pressTimes,
                         @Named("hint") String hint, @Optional IResponseStatusCallback callback) {
        // Kept after each answer, so onWriteNfcBack forwards every later WriteNfcBackEvent too.
        writeNfcCallback = callback;
        NfcActivity.start(requireContext(), createId, pressTimes, hint);
    }

    // ---------------------------------------------------------------- WebPermissionKt

    public void openImagePicker() {
        // Single pick is the multi pick with multiSelect false, that is, at most one image with no
        // count badges.
        openMultiImagePicker(false);
    }

    public void openMultiImagePicker(boolean multiSelect) {
        // Results come back to onActivityResult under REQUEST_PICK_IMAGE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Zhihu)
                .countable(multiSelect)
                .maxSelectable(multiSelect ? MAX_PICK_IMAGES : 1)
                .imageEngine(new ImageLoaderImpl())
                .thumbnailScale(0.8f)
                .forResult(REQUEST_PICK_IMAGE);
    }

    public void sendQrcodeBatch(List<QrcodeBatchBean> batch, String zipName, String faultRate) {
        // Success is reported as soon as the presenter has the export; a null batchCallback just
        // skips the answer.
        presenter.exportQrCodesZip(this, batch, zipName, faultRate, llWebView);
        if (batchCallback != null) {
            batchCallback.callbackStatus(status(0, "success"));
            batchCallback = null;
        }
    }

    /**
     * The face verification screen, with the page's id name, id card and order number.
     */
    public void startVideoCapture() {
        Intent intent = new Intent();
        // The activity is named by a string; its result returns under REQUEST_FACE_AUTH.
        intent.setClassName(requireContext(), "com.dratavel.galleren.ui.activity.FaceActionActivity");
        intent.putExtra("idName", faceIdName);
        intent.putExtra("idCard", faceIdCard);
        intent.putExtra("orderNo", faceOrderNo);
        startActivityForResult(intent, REQUEST_FACE_AUTH);
    }

    /**
     * A page request that needed storage was refused: the page is told.
     */
    public void cancelUpload() {
        // Any pending upload and QR export each get -1 with the storage message, and both are
        // cleared.
        if (uploadCallback != null) {
            uploadCallback.callbackStatus(status(-1, getString(R.string.give_storage_permission)));
            uploadCallback = null;
        }
        if (batchCallback != null) {
            batchCallback.callbackStatus(status(-1, getString(R.string.give_storage_permission)));
            batchCallback = null;
        }
    }

    public void showStorageDeniedSnackbar() {
        SnackbarUtils.with(webView)
                .setMessage(getString(R.string.give_storage_permission))
                .setDuration(SnackbarUtils.LENGTH_LONG)
                .setAction(getString(R.string.setting), v -> AppUtils.launchAppDetailsSettings())
                .showWarning();
        // After the snackbar the page is told through cancelUpload.
        cancelUpload();
    }

    public void showCameraDeniedSnackbar() {
        SnackbarUtils.with(webView)
                .setMessage(getString(R.string.permission_camera_deny_hint))
                .setDuration(SnackbarUtils.LENGTH_LONG)
                .setAction(getString(R.string.setting), v -> AppUtils.launchAppDetailsSettings())
                .showWarning();
        // After the snackbar the pending face request is answered -1 through
        // showFacePermissionDenied.
        showFacePermissionDenied();
    }

    public void showFacePermissionDenied() {
        ToastUtils.INSTANCE.showWarning(getString(R.string.permission_camera_deny_hint));
        if (faceCallback != null) {
            faceCallback.callbackStatus(status(-1, getString(R.string.permission_camera_deny_hint)));
            faceCallback = null;
        }
    }

    // ---------------------------------------------------------------- results

    /**
     * SharePresenter's upload result: the uploaded image's address and size.
     */
    @Override
    public void showUploadedImage(String url, int width, int height) {
        FeedbackPathBean path = new FeedbackPathBean();
        path.remoteFullPath = url;
        path.width = width;
        path.height = height;
        // uploadCallback is not cleared here, so with a multi-pick each uploaded image sends its
        // own answer to the page.
        if (uploadCallback != null) {
            uploadCallback.feedbackUploadImgPathCallback(bean(0, "success", path));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // WebPermissionKt gets the grant results and decides the next step for the request code.
        WebPermissionKt.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            // A cancelled picker or missing data answers -1 "cancel" and clears the callback.
            if (resultCode != Activity.RESULT_OK || data == null) {
                if (uploadCallback != null) {
                    uploadCallback.callbackStatus(status(-1, "cancel"));
                    uploadCallback = null;
                }
                return;
            }
            // Each picked path is uploaded in turn; the answers arrive through showUploadedImage.
            for (String path : Matisse.obtainPathResult(data)) {
                presenter.requestUploadToken(this, path);
            }
        } else if (requestCode == REQUEST_FACE_AUTH && faceCallback != null) {
            FaceActionResult result = new FaceActionResult();
            // The requested order number is the default, so a cancel answer still carries it. On
            // success the returned extras replace it, and a missing "success" extra reads as 0.
            result.orderNo = faceOrderNo;
            if (resultCode == Activity.RESULT_OK && data != null) {
                result.orderNo = data.getStringExtra("orderNo");
                result.success = data.getIntExtra("success", 0);
                result.requestId = data.getStringExtra("requestId");
                faceCallback.faceAuthCallback(bean(0, data.getStringExtra("msg"), result));
            } else {
                faceCallback.faceAuthCallback(bean(-1, "cancel", result));
            }
            faceCallback = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferData(TransferDataEvent event) {
        // Answered once, then cleared, so a later TransferDataEvent with no new request is
        // dropped.
        if (transferCallback != null) {
            transferCallback.transferDataCallback(bean(0, "success", event.getInfo()));
            transferCallback = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWriteNfcBack(WriteNfcBackEvent event) {
        // Only the code and message are passed on. The event also reaches any registered
        // WriteNfcFragment, because EventBus delivers it to every subscriber.
        if (writeNfcCallback != null) {
            SimpleResponse response = new SimpleResponse();
            response.code = event.getCode();
            response.msg = event.getMsg();
            writeNfcCallback.writeNfcCallback(response);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNfcResult(NfcResultEvent event) {
        // Sent to the page whether or not it asked, unlike the callback answers above.
        javaInterface2Js.sendNfcReadResult(event.getNfcResult());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferAccount(TransferAccountEvent event) {
        javaInterface2Js.sendDataTransfer(event.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWeb(RefreshWebEvent event) {
        reloadPage();
    }
}
