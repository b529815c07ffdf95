/*
 * Tests the product-code scanner and the native trace result against the local API server, logged
 * in as the first test user. Scans go through QRCodeView.present with a PNG path made by
 * qrPicture. The scanner's answer is read from the next started activity: a WebActivity whose
 * jz_h5_params extra holds the SeQrTransfer. The trace result tests build QrResultActivity from a
 * transfer under key_seqrtransfer and wait for the work's title in the view tree. Only then do
 * they check the claim link, the picture rows, the check count or the error dialog. GraphicsMode
 * NATIVE gives Bitmap real pixels, so a drawn code can be written and decoded.
 */
package com.dratavel.galleren.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.DetailDescBean;
import com.dratavel.galleren.bean.NameDescBean;
import com.dratavel.galleren.bean.SeQrTransfer;
import com.dratavel.galleren.ui.adapter.DetailImgAdapter;
import com.dratavel.galleren.ui.fragment.nfc.QrResultFragment;
import com.dratavel.galleren.ui.fragment.HomeFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.hasText;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a product code (to the H5 trace page) and the native trace result of a code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrGalleRenActivityTest {

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        HomeFragmentTest.logIn("13800000001");
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** A PNG file of the QR code of text, as a camera would see it. */
    public static String qrPicture(String text) throws Exception {
        // ZXing encodes the text into a 400 by 400 matrix already scaled to the picture, and the
        // loop copies it pixel for pixel, black where set and white where clear.
        com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400);
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) picture.setPixel(x, y, qr.get(x, y) ? Color.BLACK : Color.WHITE);
        // A new temp file on each call; its path is what QRCodeView.present takes.
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored and the modules keep sharp edges for
            // the decoder.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void scannedCodeOpensTheTracePageWithItsTransfer() throws Exception {
        // Camera permission is granted only here, the one test that scans a picture through the
        // camera view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrGalleRenActivity scanner = Robolectric.buildActivity(QrGalleRenActivity.class).setup().get();
        QRCodeView.present(qrPicture("http://web.example/q/QA2001000003"));
        // peek leaves the intent in place so getNextStartedActivity can take it on the next line.
        waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null, 2000);
        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        SeQrTransfer transfer = (SeQrTransfer) web.getSerializableExtra("jz_h5_params");
        assertEquals("QA2001000003", transfer.getQrcode());
        assertEquals("http://web.example/q/QA2001000003", transfer.getQrcode_url());
        assertEquals(2, transfer.getScan_type());
    }

    /** A code that is not a link (no "q/" part) is sent whole. */
    @Test
    public void scannedPlainCodeIsSentWhole() {
        QrGalleRenActivity scanner = Robolectric.buildActivity(QrGalleRenActivity.class).setup().get();
        // Calls the scan callback directly, so neither a picture nor the camera permission is
        // needed.
        scanner.onScanQRCodeSuccess("QA2001000003");
        assertEquals("QA2001000003", ((SeQrTransfer) shadowOf(scanner).getNextStartedActivity().getSerializableExtra("jz_h5_params")).getQrcode());
    }

    @Test
    public void parsedPlainCodeIsKeptWhole() {
        assertEquals("QA2001000003", QrGalleRenActivity.parseQrCode("QA2001000003").getQrcode());
        // A trailing slash after the code is dropped, so both the plain code and the link give
        // QA2001000003.
        assertEquals("QA2001000003", QrGalleRenActivity.parseQrCode("http://web.example/q/QA2001000003/").getQrcode());
    }

    /** The trace result of code qrcode, once its work shows. */
    static QrResultActivity traceResult(String qrcode) {
        SeQrTransfer transfer = new SeQrTransfer();
        transfer.setQrcode(qrcode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrResultActivity.class).putExtra("key_seqrtransfer", transfer);
        QrResultActivity result = Robolectric.buildActivity(QrResultActivity.class, intent).setup().get();
        // The title text shows only once the code's data has come back, so callers get a filled
        // screen.
        waitFor(() -> hasText(result.getWindow().getDecorView(), "山水长卷"), 4000);
        return result;
    }

    @Test
    public void claimPageOpensOverHttps() {
        QrResultActivity result = traceResult("QA2001000003");
        result.rightText.performClick();
        String page = shadowOf(result).getNextStartedActivity().getStringExtra("web_url_key");
        assertEquals("https://h5.app.example/index/claim/index?qrcode=QA2001000003", page);
    }

    /** Two picture rows each show their own pictures. */
    @Test
    public void eachPictureRowShowsItsOwnPictures() {
        // fragments[0] is the first fragment of the result screen, and updateData replaces its
        // rows with these two.
        QrResultFragment base = traceResult("QA2001000003").fragments[0];
        base.updateData(List.of(new NameDescBean("正面", "", "6", List.of(new DetailDescBean(null, "h1", "正面图"))),
                new NameDescBean("背面", "", "6", List.of(new DetailDescBean(null, "h2", "背面图")))));
        // RecyclerView creates row views only during layout, so it is measured and laid out at
        // 1080 by 4000 pixels, tall enough for row 1 to exist when findViewByPosition asks.
        base.ryCommon.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        base.ryCommon.layout(0, 0, 1080, 4000);
        RecyclerView back = base.ryCommon.getLayoutManager().findViewByPosition(1).findViewById(R.id.rv_img);
        // Row 1's inner adapter must hold the back picture rather than a copy of row 0's.
        assertEquals("背面图", ((DetailImgAdapter) back.getAdapter()).getData().get(0).getContent());
    }

    @Test
    public void traceResultShowsTheWorkAndCountsTheCheck() {
        SeQrTransfer transfer = new SeQrTransfer();
        transfer.setQrcode("QA2001000003");
        transfer.setType(1);
        transfer.setScan_type(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrResultActivity.class).putExtra("key_seqrtransfer", transfer);
        QrResultActivity result = Robolectric.buildActivity(QrResultActivity.class, intent).setup().get();
        View screen = result.getWindow().getDecorView();
        waitFor(() -> hasText(screen, "山水长卷"), 4000);
        // The count reads one, the check this opening made.
        assertEquals("1次", result.mTvTime.getText().toString());
        assertEquals(View.VISIBLE, result.rightButtonLayout.getVisibility());
        // Code record 5003 gained exactly one entry in its checks array from this one opening.
        assertEquals(1, ApiServer.get().store().codes.stream().filter(c -> c.get("id").getAsInt() == 5003).findFirst().get().getAsJsonArray("checks").size());
    }

    @Test
    public void unknownCodeShowsTheError() {
        SeQrTransfer transfer = new SeQrTransfer();
        transfer.setQrcode("QA9999999999");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrResultActivity.class).putExtra("key_seqrtransfer", transfer);
        Robolectric.buildActivity(QrResultActivity.class, intent).setup();
        // A code the server doesn't know brings up a dialog with the not-found message.
        waitFor(() -> SplashActivityTest.dialogShows("未查询到该码的溯源信息"), 4000);
    }
}
