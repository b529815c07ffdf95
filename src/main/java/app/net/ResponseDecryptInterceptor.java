package app.net;

import com.dratavel.galleren.config.AppConfig;

import app.cache.CryptoHelper;
import app.cache.Md5Util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Decodes API answers the server sends encrypted. Such an answer carries the header
 * "dratavel-encrypt"; its body is Base64 of AES/CBC/PKCS5 over the JSON text, with the key
 * md5Short(sign) and the IV md5Short(ts), sign and ts being the request's own dratavel-sign and
 * dratavel-ts headers. The decoded JSON replaces the body; other answers pass unchanged.
 */
public class ResponseDecryptInterceptor implements Interceptor {
    public static final String ENCRYPT_HEADER = "dratavel-encrypt";

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        if (response.header(ENCRYPT_HEADER) == null || body == null) {
            return response;
        }
        String sign = request.header(AppConfig.APP_SIGN_HEADER);
        String ts = request.header(AppConfig.APP_TS_HEADER);
        String cipherText = body.string();
        String plainText;
        try {
            plainText = CryptoHelper.getInstance().decryptAes(cipherText, Md5Util.md5Short(sign), Md5Util.md5Short(ts));
        } catch (Exception e) {
            throw new IOException("response body could not be decrypted", e);
        }
        return response.newBuilder()
                .removeHeader(ENCRYPT_HEADER)
                .header("Content-Type", JSON.toString())
                .body(ResponseBody.create(JSON, plainText))
                .build();
    }
}
