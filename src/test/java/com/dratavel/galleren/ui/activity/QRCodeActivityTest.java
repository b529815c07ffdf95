/*
 * Plays both sides of a web login by QR code. web() posts to the local API server as the web page
 * would, while QRCodeActivity scans a picture handed in through QRCodeView.present as the path of
 * a PNG from qrPicture. The flow is create on the web side, a scan after which the app calls
 * qrcodeLogin, confirm on the web side, and then MainActivity opening. The server's qrLogins store
 * follows each token through the states scanned and used. The second test swaps Rx's computation
 * scheduler for a TestScheduler so the wait between asks can be stepped without real waiting.
 */
package com.dratavel.galleren.ui.activity;


import com.blankj.utilcode.util.SPUtils;
import com.dratavel.galleren.ui.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import server.ApiServer;

import static com.dratavel.galleren.ui.activity.AuthCodeLoginActivityTest.deviceToken;
import static com.dratavel.galleren.ui.activity.AuthCodeLoginActivityTest.waitForScreen;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

/** Scanning the login code a signed-in web page shows, which the page then confirms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeActivityTest {

    @Before
    public void start() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        deviceToken();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    /** A request of the web page (the second client); returns the answer's data. */
    static JsonElement web(String path, String json) throws Exception {
        // A plain HttpURLConnection stands for the web page, separate from the app's own client;
        // setDoOutput makes it send the JSON as a POST body.
        HttpURLConnection post = (HttpURLConnection) new URL("https://api.shop.example" + path).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        String answer = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the data member of the answer is returned; create's token and qrcode_url are read
        // from it, and confirm's result is ignored.
        return JsonParser.parseString(answer).getAsJsonObject().get("data");
    }

    /** A picture of the QR code of the text. */
    @Test
    public void scannedCodeLogsInOnceThePageConfirms() throws Exception {
        // The code is made for mobile 13800000002, and after confirmation the stored user id must
        // be 1002.
        JsonObject code = web("/web/qrcode/create", "{\"mobile\":\"13800000002\"}").getAsJsonObject();
        String token = code.get("token").getAsString();
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        QRCodeView.present(QrGalleRenActivityTest.qrPicture(code.get("qrcode_url").getAsString()));
        // Confirm goes out only after the app's qrcodeLogin request is recorded, so the page
        // confirms a code the app has already reported.
        waitFor(() -> ApiServer.get().records().stream().anyMatch(r -> r.path.endsWith("qrcodeLogin")), 4000);
        web("/web/qrcode/confirm", "{\"token\":\"" + token + "\",\"confirm\":\"1\"}");
        waitForScreen(scanner, MainActivity.class, 8000);
        assertEquals(1002, SPUtils.getInstance().getInt("user_info_id_key"));
        // The server marks the token used once the app has logged in with it.
        assertEquals("used", ApiServer.get().store().qrLogins.get(token).state);
    }

    @Test
    public void aNewCodeAfterOneThatRanOutIsStillAskedAbout() throws Exception {
        TestScheduler clock = new TestScheduler(); // the 5 s between two asks pass at once
        // Every computation scheduler the app asks Rx for is now clock; the finally block resets
        // the handler so later tests get real time again.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            ActivityController<QRCodeActivity> screen = Robolectric.buildActivity(QRCodeActivity.class).setup();
            QRCodeView.present(QrGalleRenActivityTest.qrPicture(web("/web/qrcode/create", "{\"mobile\":\"13800000002\"}").getAsJsonObject().get("qrcode_url").getAsString()));
            waitFor(() -> { // the page never confirms: the app asks 50 times, then gives up
                clock.advanceTimeBy(5, TimeUnit.SECONDS);
                // Each pass moves the clock one interval and lets real time pass, until exactly 50
                // qrcodeLogin requests are recorded; if the count jumped from 49 to 51 between
                // checks, == would miss it and the wait would time out.
                return ApiServer.get().records().stream().filter(r -> r.path.endsWith("qrcodeLogin")).count() == 50;
            }, 20000);
            JsonObject code = web("/web/qrcode/create", "{\"mobile\":\"13800000002\"}").getAsJsonObject();
            String token = code.get("token").getAsString();
            QRCodeView.present(QrGalleRenActivityTest.qrPicture(code.get("qrcode_url").getAsString()));
            screen.pause().stop().restart().start().resume(); // the user comes back to the scanner
            // Coming back starts a fresh round of asking: the new token reaches scanned even
            // though the first round had given up.
            waitFor(() -> "scanned".equals(ApiServer.get().store().qrLogins.get(token).state), 4000);
            web("/web/qrcode/confirm", "{\"token\":\"" + token + "\",\"confirm\":\"1\"}");
            // Asks tick on the test clock, so the loop keeps advancing it until the server records
            // the token as used.
            waitFor(() -> {
                clock.advanceTimeBy(5, TimeUnit.SECONDS);
                return "used".equals(ApiServer.get().store().qrLogins.get(token).state);
            }, 4000);
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
