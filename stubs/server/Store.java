// Part of the stand-in API server (see ApiServer): its in-memory state, seeded from data.json
// (-Dserver.data=<file>, else the class path resource server/data.json, else
// stubs/server/data.json under the working directory).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {
    /** A device the server issued a token to. */
    public static final class Device {
        public final String token;
        public final String pass;
        public final JsonObject info;
        /** The account logged in on this device, or null. */
        public volatile Integer userId;

        Device(String token, String pass, JsonObject info) {
            this.token = token;
            this.pass = pass;
            this.info = info;
        }
    }

    /** An SMS code sent to a phone. */
    public static final class SmsCode {
        public final String code;
        public final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** A login QR code a signed-in web page shows; the app scans it and the page confirms or cancels. */
    public static final class QrLogin {
        public final String url;
        public final int userId;
        /** "shown", "scanned", "confirmed", "cancelled" or "used". */
        public volatile String state = "shown";
        /** The token of the device that scanned it. */
        public volatile String scannedBy;

        QrLogin(String url, int userId) {
            this.url = url;
            this.userId = userId;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public final String signSalt;
    public final int smsCodeMinutes;
    public final List<JsonObject> versions;
    public final List<JsonObject> accounts;
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    public final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<>();
    /** Login QR codes by their token (the last part of the code's URL). */
    public final Map<String, QrLogin> qrLogins = new ConcurrentHashMap<>();
    /** Messages to accounts (user_id, title, is_read). */
    public final List<JsonObject> messages;
    /** Works (editions) of accounts: id, user_id, title, product_name, edition_num (0 unlimited), type_id, photo_id, pic_url_400, info[], jg_info[]. */
    public final List<JsonObject> works;
    /** Codes of works, one per print number: id, ysp_edition_id, print_number, status, create_time (s), qrcode, qrcode_url, imgs[], checks[]. */
    public final List<JsonObject> codes;
    /** The detail picture groups of each work type (type_id): [{prop_key, prop_name}]. */
    public final JsonObject imgProps;
    /** Temporary COS keys handed out (getQcloudTempToken), by session token: expiry in seconds. */
    public final Map<String, Long> cosTokens = new ConcurrentHashMap<>();
    /** Files PUT to the COS hosts, by their address (http(s)://host/path). */
    public final Map<String, byte[]> cosObjects = new ConcurrentHashMap<>();
    /** Chip challenges handed out (getChipRand), by token: rand (16 hex), token, device (its token), time (ms). */
    public final Map<String, JsonObject> chipRands = new ConcurrentHashMap<>();
    /** Chips that carry a work's code: chip_id, qrcode (the code the chip carries), ver_info, code_id, ysp_edition_id, print_number. */
    public final List<JsonObject> chips;
    /** Feedback sent with feedbackCommit (user_id, content, concat, pic_url, time). */
    public final List<JsonObject> feedbacks = Collections.synchronizedList(new ArrayList<>());
    /** Collected items (user_id, id, name, hotUrl, transferCode, logCodingId, photoId, typeId, qrCode_url, props[]{id, type, propName, propValue}; logCodingId is a code of "codes"). */
    public final List<JsonObject> collections;

    /** The face SDK's licence accounts by appid: their appsecret (each is refused all the same). */
    public final Map<String, String> faceApps = new ConcurrentHashMap<>();
    /** Face check results the app reported (yuanjianCallback): user_id, callback_code, callback_msg, order_no, request_id. */
    public final List<JsonObject> faceResults = Collections.synchronizedList(new ArrayList<>());

    private Store(JsonObject data) {
        signSalt = data.get("sign_salt").getAsString();
        smsCodeMinutes = data.has("sms_code_minutes") ? data.get("sms_code_minutes").getAsInt() : 5;
        versions = objects(data.getAsJsonArray("versions"));
        accounts = objects(data.getAsJsonArray("accounts"));
        for (JsonObject app : objects(data.getAsJsonArray("face_apps"))) faceApps.put(app.get("appid").getAsString(), app.get("appsecret").getAsString());
        messages = objects(data.getAsJsonArray("messages"));
        chips = objects(data.getAsJsonArray("chips"));
        collections = objects(data.getAsJsonArray("collections"));
        works = objects(data.getAsJsonArray("works"));
        codes = objects(data.getAsJsonArray("codes"));
        imgProps = data.has("img_props") ? data.getAsJsonObject("img_props") : new JsonObject();
    }

    static Store load() throws IOException {
        return new Store(ApiServer.parseObject(readData()));
    }

    private static String readData() throws IOException {
        String file = System.getProperty("server.data");
        if (file != null) return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        try (InputStream in = Store.class.getResourceAsStream("/server/data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Path path = Paths.get("stubs/server/data.json");
        if (Files.exists(path)) return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        throw new IOException("server data not found: set -Dserver.data or put server/data.json on the class path");
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) list.add(element.getAsJsonObject());
        }
        return Collections.synchronizedList(list);
    }

    static String randomHex(int bytes) {
        byte[] buffer = new byte[bytes];
        RANDOM.nextBytes(buffer);
        return ApiServer.hex(buffer);
    }

    static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    public Device issueDevice(JsonObject info) {
        Device device = new Device(randomHex(16), randomHex(8), info);
        devices.put(device.token, device);
        return device;
    }

    public Device device(String token) {
        return token == null ? null : devices.get(token);
    }

    public JsonObject accountById(int id) {
        synchronized (accounts) {
            for (JsonObject account : accounts) {
                if (account.get("id").getAsInt() == id) return account;
            }
        }
        return null;
    }

    /** The version whose download address has this path, or null. */
    public JsonObject versionByFilePath(String path) {
        synchronized (versions) {
            for (JsonObject version : versions) {
                if (version.has("file") && java.net.URI.create(version.get("file").getAsString()).getPath().equals(path)) return version;
            }
        }
        return null;
    }

    public JsonObject accountByMobile(String mobile) {
        synchronized (accounts) {
            for (JsonObject account : accounts) {
                if (mobile.equals(account.get("mobile").getAsString())) return account;
            }
        }
        return null;
    }
}
