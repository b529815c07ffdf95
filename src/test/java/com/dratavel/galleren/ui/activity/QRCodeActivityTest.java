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
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import server.ApiServer;

import static com.dratavel.galleren.ui.activity.AuthCodeLoginActivityTest.deviceToken;
import static com.dratavel.galleren.ui.activity.AuthCodeLoginActivityTest.waitForScreen;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

/** L6: scanning the login code a signed-in web page shows, which the page then confirms. */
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
        HttpURLConnection post = (HttpURLConnection) new URL("https://api.shop.example" + path).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        String answer = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(answer).getAsJsonObject().get("data");
    }

    /** A picture of the QR code of the text. */
    @Test
    public void scannedCodeLogsInOnceThePageConfirms() throws Exception {
        JsonObject code = web("/web/qrcode/create", "{\"mobile\":\"13800000002\"}").getAsJsonObject();
        String token = code.get("token").getAsString();
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        QRCodeView.present(QrGalleRenActivityTest.qrPicture(code.get("qrcode_url").getAsString()));
        waitFor(() -> ApiServer.get().records().stream().anyMatch(r -> r.path.endsWith("qrcodeLogin")), 4000);
        web("/web/qrcode/confirm", "{\"token\":\"" + token + "\",\"confirm\":\"1\"}");
        waitForScreen(scanner, MainActivity.class, 8000);
        assertEquals(1002, SPUtils.getInstance().getInt("user_info_id_key"));
        assertEquals("used", ApiServer.get().store().qrLogins.get(token).state);
    }
}
