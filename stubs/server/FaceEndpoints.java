// Part of the stand-in API server (see ApiServer): the face-liveness SDK's licence/quota server
// (open/account, open/checkFaceAuthCount, which the SDK's ApiRequester calls at
// Ml_FACE_ACTION_APP_HOST) and the app's face result callback (yuanjianCallback).
//
// The licence check stays in force: every licence request is refused ({"status":0}, no account
// config, no licence). The SDK's exchange: the request body is {"data": C} with C =
// Base64url(AES/CBC/PKCS5(json)), key md5(appSecret + appId), IV md5(appSecret + ml-ts), signed
// ml-sign = sha1(appId + appSecret + md5hex(appSecret + ml-ts) + C); the answer is the same with
// the server's own ml-ts header, and its plain text is {"data": {...}}.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class FaceEndpoints {
    private FaceEndpoints() {
    }

    static void register(ApiServer server) {
        server.routeOpen("/open/account", FaceEndpoints::licence);
        server.routeOpen("/open/checkFaceAuthCount", FaceEndpoints::licence);
        server.route("/app/identity_code/yuanjianCallback", true, FaceEndpoints::yuanjianCallback);
    }

    /** Checks the SDK's sign, reads its request and refuses: no account config, no face checks left. */
    static Answer licence(ApiCall call) throws Exception {
        String appId = call.headers.getOrDefault("ml-appid", "");
        String ts = call.headers.getOrDefault("ml-ts", "");
        String appSecret = call.store.faceApps.get(appId);
        String cipherData = call.param("data");
        if (appSecret == null) return Answer.fail(Endpoints.CODE_FAILED, "未知的应用");
        String sign = ApiServer.sha1Hex(appId + appSecret + ApiServer.hex(md5(appSecret + ts)) + cipherData);
        if (!sign.equals(call.headers.get("ml-sign"))) return Answer.fail(Endpoints.CODE_FAILED, "签名错误");
        ApiServer.log("  face sdk request " + aes(Cipher.DECRYPT_MODE, cipherData, md5(appSecret + appId), md5(appSecret + ts)));
        String answerTs = String.valueOf(System.currentTimeMillis());
        String refusal = "{\"data\":{\"status\":0}}";
        ApiServer.log("  licence refused: " + refusal);
        Answer answer = Answer.ok(aes(Cipher.ENCRYPT_MODE, refusal, md5(appSecret + appId), md5(appSecret + answerTs)));
        answer.headers.put("ml-ts", answerTs);
        return answer;
    }

    /** The result of a face check (callback_code 1 is a pass, which marks the account verified). */
    static Answer yuanjianCallback(ApiCall call) {
        if (call.device.userId == null) return Answer.fail(Endpoints.CODE_FAILED, "请先登录");
        JsonObject result = call.json.deepCopy();
        result.addProperty("user_id", call.device.userId);
        call.store.faceResults.add(result);
        if ("1".equals(call.param("callback_code"))) call.store.accountById(call.device.userId).addProperty("is_verified", "1");
        return Answer.ok("success", null);
    }

    private static String aes(int mode, String text, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getUrlEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(text.replaceAll("\\s", ""))), StandardCharsets.UTF_8);
    }

    private static byte[] md5(String text) {
        return ApiServer.digest("MD5", text.getBytes(StandardCharsets.UTF_8));
    }
}
