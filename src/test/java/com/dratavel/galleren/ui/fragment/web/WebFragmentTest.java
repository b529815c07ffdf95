/*
 * Checks the bridge between an H5 page in WebFragment and native actions. openPage logs in and
 * opens the collection page from the home tile. send then passes a JSON message with callbackId,
 * actionName and params to the WebView's chrome client as a JS prompt and runs the looper. It
 * returns the last loaded URL, where the app's answer to the page appears. Each test checks an
 * effect: files on shared storage, started intents, toasts, pushed fragments or the server's
 * store.
 */
package com.dratavel.galleren.ui.fragment.web;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.SeQrTransfer;
import com.dratavel.galleren.bean.h5business.NfcResultBean;
import com.dratavel.galleren.event.NfcResultEvent;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.ui.activity.NfcActivity;
import com.dratavel.galleren.ui.activity.WebActivity;
import com.dratavel.galleren.ui.fragment.HomeFragment;
import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static com.dratavel.galleren.ui.fragment.HomeFragmentTest.clicksEnabled;
import static com.dratavel.galleren.ui.fragment.HomeFragmentTest.idle;
import static com.dratavel.galleren.ui.fragment.HomeFragmentTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 page's bridge actions from a real page's prompt, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    /**
     * Set by openPage; tests that skip it cannot use send(String), top or shared.
     */
    MainActivity main;
    WebFragment web;

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        clicksEnabled();
        // Shared storage as on a device: the public folders (Downloads, Pictures) inside it, at one
        // place for all tests (FileProvider keeps its roots for the process).
        File sdcard = new File(System.getProperty("java.io.tmpdir"), "web-test-sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The exported zip is written to the downloads folder, which is created here so it exists.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** The logged-in user's collection page (home tile) in the main screen. */
    void openPage() {
        logIn("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The collection tile pushes a WebFragment, found after the looper has run.
        main.findFragment(HomeFragment.class).ivCollect.performClick();
        idle();
        web = main.findFragment(WebFragment.class);
    }

    /** The page's JS prompt as its bridge script sends it; the app's last answer to the page. */
    String send(WebFragment page, String message) {
        WebView view = page.webView;
        // onJsPrompt returns true when the app takes the prompt as a bridge message. The result's
        // callback does nothing because answers reach the page as loaded URLs.
        assertTrue(shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), message, "", new JsPromptResult(r -> { })));
        idle();
        // If the message produced no answer, this is still the earlier URL; the last test relies
        // on that.
        return shadowOf(view).getLastLoadedUrl();
    }

    String send(String message) {
        return send(web, message);
    }

    void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The fragment on top of the main screen's stack. */
    androidx.fragment.app.Fragment top() {
        List<androidx.fragment.app.Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** The intent a share sheet (chooser) the app opened shares. */
    Intent shared() {
        // getNextStartedActivity consumes the intent, so each share can be read only once. The
        // assertion fails if anything other than a chooser was started.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The first shown view with this id in the latest popup or any window. */
    @SuppressWarnings("unchecked")
    public static View shown(int id) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup is searched first, and only while it is showing.
        View inPopup = popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
        if (inPopup != null) return inPopup;
        try {
            // WindowManagerGlobal keeps every window's root view in its private mViews list, read
            // by reflection to reach dialogs. The first match that is shown is returned, null if
            // none, and a reflection failure becomes IllegalStateException.
            Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            for (View root : (List<View>) f.get(WindowManagerGlobal.getInstance())) {
                View v = root.findViewById(id);
                if (v != null && v.isShown()) return v;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void pageGetsHeaderAndItsOpeningParams() {
        openPage();
        // The header answer must carry the same token the app stored under app_token_info.
        assertTrue(send("{\"callbackId\":\"1\",\"actionName\":\"getHeader\",\"params\":{}}")
                .contains("\"meelinkToken\":\"" + SPUtils.getInstance().getString("app_token_info") + "\""));

        SeQrTransfer transfer = new SeQrTransfer();
        transfer.qrcode = "QR-1001";
        // A WebActivity started with an address and a transfer object must load that address and
        // return the object's qrcode to getJzParams.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent()
                .putExtra("web_url_key", "http://web.example/").putExtra("jz_h5_params", transfer)).setup().get();
        WebFragment page = activity.findFragment(WebFragment.class);
        assertEquals("http://web.example/", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(send(page, "{\"callbackId\":\"2\",\"actionName\":\"getJzParams\",\"params\":{}}").contains("\"qrcode\":\"QR-1001\""));
    }

    @Test
    public void pickedImageIsUploadedAndItsAddressGoesToPage() throws Exception {
        openPage();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File log = File.createTempFile("server", ".log");
        // Points the server at a temporary log for the upload, and is cleared once the page has
        // its answer.
        System.setProperty("server.log", log.getPath());
        send("{\"callbackId\":\"3\",\"actionName\":\"openImagePicker\",\"params\":{}}");
        Matisse.present(picture.getPath());
        waitFor(() -> shadowOf(web.webView).getLastLoadedUrl().contains("remoteFullPath"), 5000);
        System.clearProperty("server.log");
        // The temporary COS keys come over HTTPS only.
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8").contains("POST https://app.mart.example/app/token/getQcloudTempToken"));
        String answer = shadowOf(web.webView).getLastLoadedUrl();
        // The answer reports the picked picture's size, 60 by 40.
        assertTrue(answer.contains("\"width\":60,\"height\":40"));
        // The answer is JSON in which every "/" is written as "\/", so each stored address is
        // escaped the same way before matching.
        assertTrue(ApiServer.get().store().cosObjects.keySet().stream()
                .anyMatch(address -> answer.contains(address.replace("/", "\\/"))));
    }

    @Test
    public void linkGoesToShareSheet() {
        openPage();
        // A link share opens a chooser whose inner intent carries the URL as plain text.
        send("{\"callbackId\":\"4\",\"actionName\":\"shareLink\",\"params\":{\"url\":\"http://h5.example/a\",\"title\":\"T\",\"logo\":\"\",\"desc\":\"D\"}}");
        Intent shared = shared();
        assertEquals("http://h5.example/a", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", shared.getType());
    }

    @Test
    public void qrPosterLongPressSavesAndSharesIt() throws Exception {
        openPage();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        send("{\"callbackId\":\"5\",\"actionName\":\"showQrCodePopup\",\"params\":{\"name\":\"poster\",\"url\":\"http://h5.example/q\",\"title\":\"标题\",\"logo\":\"\",\"desc\":\"描述\"}}");
        // The poster popup draws asynchronously, so the test waits until its content view is
        // shown.
        waitFor(() -> shown(R.id.rlContentView) != null, 3000);
        // The long press saves the poster as Galleren/poster.jpg under the pictures folder and
        // shares it as a content URI.
        shown(R.id.rlContentView).performLongClick();
        idle();
        Intent shared = shared();
        assertEquals("content", ((android.net.Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue(new File(PathUtils.getExternalPicturesPath(), "Galleren/poster.jpg").length() > 0);
    }

    @Test
    public void photoLongPressSharesThePhoto() throws Exception {
        openPage();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String address = "http://mart-data-your_app_id.cos.ap-guangzhou.myqcloud.com/share/photo.png";
        // The photo's bytes are stored in the server's object map under that address, so the popup
        // loads them from the server.
        ApiServer.get().store().cosObjects.put(address, java.nio.file.Files.readAllBytes(file.toPath()));
        send("{\"callbackId\":\"6\",\"actionName\":\"showPhotoSharePopup\",\"params\":{\"name\":\"photo\",\"photoUrl\":\"" + address + "\"}}");
        // The long press is sent only once the photo view holds a drawable, that is, after the
        // image has loaded.
        waitFor(() -> shown(R.id.ivPhoto) != null && ((android.widget.ImageView) shown(R.id.ivPhoto)).getDrawable() != null, 5000);
        shown(R.id.layoutContent).performLongClick();
        idle();
        assertNotNull(shared().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void webpageShareWithoutWeChatSaysSo() {
        openPage();
        send("{\"callbackId\":\"7\",\"actionName\":\"shareWebpage\",\"params\":{\"shareInfo\":{\"type\":\"1\",\"title\":\"t\",\"description\":\"d\",\"thumbUrl\":\"\",\"url\":\"http://h5.example/w\"}}}");
        // Without the messaging app installed, the share ends in a toast rather than a started
        // intent.
        waitFor(() -> ShadowToast.getLatestToast() != null, 3000);
        assertTrue(com.dratavel.galleren.ui.activity.SplashActivityTest.hasText(ShadowToast.getLatestToast().getView(), "您还没有安装微信"));
    }

    @Test
    public void qrCodesZipIsExportedAndSharedButNotOutsideDownloads() {
        openPage();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File zip = new File(PathUtils.getExternalDownloadsPath(), "codes.zip");
        // Two entries under zipName "codes" produce codes.zip in the downloads folder, shared as
        // application/zip.
        send("{\"callbackId\":\"8\",\"actionName\":\"exportQrCodesZip\",\"params\":{\"data\":[{\"name\":\"a\",\"qrcode_url\":\"http://x/1\"},{\"name\":\"b\",\"qrcode_url\":\"http://x/2\"}],\"zipName\":\"codes\",\"faultRate\":\"M\"}}");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        assertEquals("application/zip", shared().getType());
        assertTrue(zip.length() > 0);

        // "../codes2" would place the zip one folder above the downloads folder. The app answers
        // with the failure toast, and no codes2.zip appears there.
        send("{\"callbackId\":\"9\",\"actionName\":\"exportQrCodesZip\",\"params\":{\"data\":[{\"name\":\"a\",\"qrcode_url\":\"http://x/1\"}],\"zipName\":\"../codes2\",\"faultRate\":\"M\"}}");
        // The failure text is accepted either as the toast's text or inside the toast's view.
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()) || ShadowToast.getLatestToast() != null && com.dratavel.galleren.ui.activity.SplashActivityTest.hasText(ShadowToast.getLatestToast().getView(), "下载失败"), 5000);
        assertFalse(new File(zip.getParentFile().getParentFile(), "codes2.zip").exists());
    }

    @Test
    public void faceAuthStartsFaceScreenWithPageIds() {
        openPage();
        grant(Manifest.permission.CAMERA);
        // With the camera granted, faceAuth starts the face screen for a result and passes orderNo
        // through as an extra.
        send("{\"callbackId\":\"10\",\"actionName\":\"faceAuth\",\"params\":{\"idName\":\"张三\",\"idCard\":\"110101199001011234\",\"orderNo\":\"F-1\"}}");
        Intent face = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.dratavel.galleren.ui.activity.FaceActionActivity", face.getComponent().getClassName());
        assertEquals("F-1", face.getStringExtra("orderNo"));
    }

    @Test
    public void writeNfcStartsWritingScreen() {
        openPage();
        // writeNfc starts NfcActivity with the page's createId as create_id_key.
        send("{\"callbackId\":\"11\",\"actionName\":\"writeNfc\",\"params\":{\"createId\":\"77\",\"pressTimes\":\"3\",\"hint\":\"贴近芯片\"}}");
        Intent nfc = shadowOf(main).getNextStartedActivity();
        assertEquals(NfcActivity.class.getName(), nfc.getComponent().getClassName());
        assertEquals("77", nfc.getStringExtra("create_id_key"));
    }

    @Test
    public void scannedReceiverCodeGoesBackToPage() throws Exception {
        openPage();
        send("{\"callbackId\":\"12\",\"actionName\":\"transferRight\",\"params\":{\"scanConfig\":{\"tab_title\":\"扫码\",\"desc_main\":\"扫描对方二维码\",\"desc_sub\":\"对准二维码\"},\"inputConfig\":{\"tab_title\":\"输入账号\",\"url\":\"http://h5.portal.example/index/transfer/input\"}}}");
        // transferRight pushes TransferRightFragment; the test waits until its scan view is shown.
        waitFor(() -> top() instanceof TransferRightFragment && shown(R.id.scan_view) != null, 3000);
        com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter().encode("13800000002", com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Each module of the 300 by 300 QR matrix becomes a black or white pixel, giving an image
        // the scanner can decode.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) picture.setPixel(x, y, qr.get(x, y) ? 0xff000000 : 0xffffffff);
        File file = File.createTempFile("receiver", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scanner takes this file as its camera result. After decoding, the scanning screen
        // leaves and the page receives the code as icode.
        QRCodeView.present(file.getPath());
        waitFor(() -> shadowOf(web.webView).getLastLoadedUrl().contains("\"icode\":\"13800000002\""), 5000);
        assertTrue(top() instanceof WebFragment);
    }

    @Test
    public void pageMenusReplaceDefaultsAndHelpOpens() throws Exception {
        openPage();
        // The page's menu list replaces the toolbar's default menu with a single help entry.
        send("{\"callbackId\":\"13\",\"actionName\":\"setMenus\",\"params\":{\"menus\":[{\"name\":\"help\",\"title\":\"帮助\"}]}}");
        web.toolbarRightImg.performClick();
        idle();
        shown(R.id.tv_menu).performClick();
        idle();
        WebFragment help = (WebFragment) top();
        // Tapping the help entry pushes a new WebFragment on the help page.
        assertEquals("http://h5.shop.example/index/message/help", shadowOf(help.webView).getLastLoadedUrl());
    }

    @Test
    public void nfcReadResultGoesToPage() {
        openPage();
        NfcResultBean result = new NfcResultBean();
        BaseBean<NfcResultBean> bean = new BaseBean<>();
        bean.setCode(0);
        bean.setData(result);
        // An NFC result with code 0 posted on EventBus reaches the open page as an
        // onMenuItemTapResult message.
        EventBus.getDefault().post(new NfcResultEvent(0, bean));
        idle();
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().contains("\"actionName\":\"onMenuItemTapResult\""));
    }

    @Test
    public void bridgeRefusesUnknownActionsAndBadParamsAndLeavesOtherPrompts() {
        openPage();
        // An unknown action is answered with a "no handler" message.
        assertTrue(send("{\"callbackId\":\"20\",\"actionName\":\"nope\",\"params\":{}}").contains("no handler for action nope"));
        // menus given as a string instead of a list is answered with code -1 under responseId 21.
        assertTrue(send("{\"callbackId\":\"21\",\"actionName\":\"setMenus\",\"params\":{\"menus\":\"help\"}}").contains("\"responseId\":\"21\",\"data\":{\"code\":-1"));
        String before = shadowOf(web.webView).getLastLoadedUrl();
        // Without a callbackId the action still runs, opening the share sheet, but no answer is
        // loaded, so the last URL stays the same.
        assertEquals(before, send("{\"actionName\":\"shareLink\",\"params\":{\"url\":\"u\",\"title\":\"\",\"logo\":\"\",\"desc\":\"\"}}"));
        assertEquals("u", shared().getStringExtra(Intent.EXTRA_TEXT));
        WebView view = web.webView;
        // A prompt that is not a bridge message returns false, leaving it to the WebView's usual
        // prompt handling.
        assertFalse(shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), "Your name?", "", new JsPromptResult(r -> { })));
    }
}
