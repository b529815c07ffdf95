/*
 * Static helpers for the app's network and face-capture code: an MD5 hex digest, signed request
 * headers built on that digest, random IDs, a device description, a JSON string for face landmark
 * data, and typed lookups in untyped maps that fall back to a default. buildHeaders is the only
 * method here that calls another one, md5, and it also writes both the string it signs and the
 * resulting digest through Logger.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import sdk.core.app.net.Headers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * application common use methods
 */
public final class CommonUtils {

    /**
     * md5处理
     */
    public static String md5(String str) {
        // Null or empty input yields an empty string rather than the digest of zero bytes.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            digest.update(str.getBytes());
            // 获得密文
            byte[] mdResult = digest.digest();
            // 把密文转换成十六进制的字符串形式
            StringBuilder hexValue = new StringBuilder();
            // Each byte is masked to 0–255 and written as exactly two hex digits, so a digest is
            // 32 characters: byte -1 becomes 255 and "ff", and byte 10 becomes "a" and is padded
            // to "0a".
            for (byte md : mdResult) {
                int val = md & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }

            return hexValue.toString().toLowerCase();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }

    public static Headers buildHeaders(String appId, String timestamp, String userAuthorization, String nonce) {
        Headers headers = new Headers();

        String bodyEncrypt = "AES";

        // The signed string joins header names and values in a fixed order; for nonce "n1",
        // timestamp "123" and appId "abc" it is "Body-EncryptAESNonce-Strn1Timestamp123app_idabc".
        // User-Authorized is sent as a header but is not part of the signed string.
        String key = String.format(Locale.getDefault(), "Body-Encrypt%sNonce-Str%sTimestamp%sapp_id%s", bodyEncrypt, nonce, timestamp, appId);
        Logger.logToFile("signStr:" + key);
        String sign = md5(key);
        Logger.logToFile("signStr:" + sign);
        headers.add("app_id", appId);
        headers.add("User-Authorized", userAuthorization);
        headers.add("Timestamp", timestamp);
        headers.add("Nonce-Str", nonce);
        headers.add("Sign-Code", sign);
        headers.add("Body-Encrypt", bodyEncrypt);
        return headers;
    }

    /**
     * 随机生成UUID
     */
    public static String generateUuid() {
        String id = UUID.randomUUID().toString();
        // Removing the four hyphens leaves 32 hex characters.
        return id.replace("-", "");
    }

    /**
     * get device info
     */
    public static String deviceInfo() {
        // Yields BRAND-MODEL_RELEASE_10, and the trailing 10 is the same on every device.
        return String.format(Locale.getDefault(), "%s-%s_%s_%s",
                android.os.Build.BRAND,
                android.os.Build.MODEL,
                android.os.Build.VERSION.RELEASE,
                10);
    }

    /**
     * 构造提交人脸序列化数据
     */
    public static String buildFaceJson(float[] eyeCenter, float[] mouthTop, float[] faceRect, float[] landKeys) {

        // Landmark values are keyed by their index as strings, "0", "1" and so on, so land_mark
        // gets one entry per array element.
        HashMap<String, Object> landKeyMap = new HashMap<>();
        int i = 0;
        for (float f : landKeys) {
            landKeyMap.put(i++ + "", f);
        }
        JSONObject landKeyJsonObj = new JSONObject(landKeyMap);
        // Locale.US keeps '.' as the decimal separator, and %f writes six decimals, so 0.5 becomes
        // 0.500000. eyeCenter and mouthTop need at least 2 elements and faceRect at least 4, or
        // indexing throws.
        return String.format(Locale.US, "{\"eye_center\":{\"x\":%f,\"y\":%f},\"mouth_top\":{\"x\":%f,\"y\":%f},\"face_rect\":{\"x\":%f,\"y\":%f,\"w\":%f,\"h\":%f},\"land_mark\":%s }",
                eyeCenter[0], eyeCenter[1],
                mouthTop[0], mouthTop[1],
                faceRect[0], faceRect[1], faceRect[2], faceRect[3],
                landKeyJsonObj.toString());
    }

    public static int getInt(Map<String, Object> map, String key, int defaultValue) {
        if (map == null)
            return defaultValue;
        Object val = map.get(key);
        // Only an exact boxed Integer counts; a stored Long such as 5L or a Double returns the
        // default, and the other getters follow the same rule for their types.
        if (val instanceof Integer)
            return (int) val;
        return defaultValue;
    }

    public static float getFloat(Map<String, Object> map, String key, float defaultValue) {
        if (map == null)
            return defaultValue;
        Object val = map.get(key);
        if (val instanceof Float)
            return (float) val;
        return defaultValue;
    }

    public static String getString(Map<String, Object> map, String key, String defaultValue) {
        if (map == null)
            return defaultValue;
        Object val = map.get(key);
        // An empty string is treated the same as a missing key.
        if (val instanceof String && ((String) val).length() != 0)
            return (String) val;
        return defaultValue;
    }

    public static boolean getBoolean(Map<String, Object> map, String key, boolean defaultValue) {
        if (map == null)
            return defaultValue;
        Object val = map.get(key);
        if (val instanceof Boolean)
            return (boolean) val;
        return defaultValue;
    }
}
