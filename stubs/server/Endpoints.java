// Part of the stand-in API server (see ApiServer): the endpoint table, by path (the same path on
// any of the app's API hosts).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Endpoints {
    /** Result code of a request the server turns down for a reason given in msg. */
    static final int CODE_FAILED = 1;
    /** QR login: the web page cancelled it; still waiting for the page. */
    static final int CODE_QR_CANCELLED = 11023;
    static final int CODE_QR_WAITING = 11022;

    private Endpoints() {
    }

    static void register(ApiServer server) {
        server.route("/app/token/getToken", false, Endpoints::getToken);
        server.route("/app/start/checkVersion", true, Endpoints::checkVersion);
        server.route("/app/user/sendAuthCode", true, Endpoints::sendAuthCode);
        server.route("/app/user/phoneLogin", true, Endpoints::phoneLogin);
        server.route("/app/user/login", true, Endpoints::login);
        server.route("/app/user/qrcodeScan", true, Endpoints::qrcodeScan);
        server.route("/app/user/qrcodeLogin", true, Endpoints::qrcodeLogin);
        server.route("/app/user/logout", true, Endpoints::logout);
        server.route("/app/message/isRead", true, Endpoints::messageIsRead);
        server.route("/app/token/getQcloudTempToken", true, Endpoints::qcloudTempToken);
        server.route("/app/feedback/feedbackCommit", true, Endpoints::feedbackCommit);
        // The web side of QR login (a signed-in page, the second client): unsigned JSON posts.
        server.routeOpen("/web/qrcode/create", Endpoints::qrcodeCreate);
        server.routeOpen("/web/qrcode/confirm", Endpoints::qrcodeConfirm);
        WorksEndpoints.register(server);
        CollectionEndpoints.register(server);
        ChipEndpoints.register(server);
        FaceEndpoints.register(server);
    }

    /** Issues a device token and its pass for the device described in the body. */
    static Answer getToken(ApiCall call) {
        if (call.param("imei").isEmpty()) return Answer.fail(CODE_FAILED, "缺少设备标识");
        Store.Device device = call.store.issueDevice(call.json);
        ApiServer.log("  issued token " + device.token + " to " + call.param("brand") + " " + call.param("model"));
        Map<String, String> data = new java.util.LinkedHashMap<>();
        data.put("dratavel_token", device.token);
        data.put("dratavel_pass", device.pass);
        return Answer.ok(data);
    }

    /**
     * Compares app_ver with the newest version for the os (os_ver). info is the newest version;
     * forced_update is "1" when any version newer than the app's is a forced one.
     */
    static Answer checkVersion(ApiCall call) {
        String appVer = call.param("app_ver");
        String os = call.param("os_ver").isEmpty() ? "1" : call.param("os_ver");
        JsonObject latest = null;
        boolean forced = false;
        synchronized (call.store.versions) {
            for (JsonObject version : call.store.versions) {
                if (!os.equals(string(version, "os"))) continue;
                String ver = string(version, "ver");
                if (latest == null || compareVersions(ver, string(latest, "ver")) > 0) latest = version;
                if (compareVersions(ver, appVer) > 0 && "1".equals(string(version, "forced_update"))) forced = true;
            }
        }
        if (latest == null) return Answer.fail(CODE_FAILED, "没有版本信息");
        boolean isLatest = compareVersions(appVer, string(latest, "ver")) >= 0;
        JsonObject info = latest.deepCopy();
        info.addProperty("forced_update", !isLatest && forced ? "1" : "0");
        JsonObject data = new JsonObject();
        data.addProperty("islatest", isLatest ? 1 : 0);
        data.addProperty("display_box", isLatest ? 0 : 1);
        data.add("info", info);
        return Answer.ok(data);
    }

    /** "Sends" a login code to a registered phone by printing it to the server's log. */
    static Answer sendAuthCode(ApiCall call) {
        String phone = call.param("phone");
        if (!phone.matches("1\\d{10}")) return Answer.fail(CODE_FAILED, "手机号格式不正确");
        if (call.store.accountByMobile(phone) == null) return Answer.fail(CODE_FAILED, "该手机号未注册");
        String code = Store.randomDigits(6);
        call.store.smsCodes.put(phone, new Store.SmsCode(code, System.currentTimeMillis() + call.store.smsCodeMinutes * 60_000L));
        ApiServer.log("  SMS to " + phone + ": 您的登录验证码是 " + code + "，" + call.store.smsCodeMinutes + " 分钟内有效");
        return Answer.ok("验证码已发送", "验证码已发送至 " + phone.substring(0, 3) + "****" + phone.substring(7));
    }

    /** Logs the account of the phone in on the calling device with the code sent to it. */
    static Answer phoneLogin(ApiCall call) {
        String phone = call.param("phone");
        JsonObject account = call.store.accountByMobile(phone);
        if (account == null) return Answer.fail(CODE_FAILED, "该手机号未注册");
        Store.SmsCode sent = call.store.smsCodes.get(phone);
        if (sent == null || sent.expiresAt < System.currentTimeMillis()) return Answer.fail(CODE_FAILED, "验证码已失效，请重新获取");
        if (!sent.code.equals(call.param("auth_code"))) return Answer.fail(CODE_FAILED, "验证码错误");
        call.store.smsCodes.remove(phone);
        return loggedIn(call, account);
    }

    /** Logs an account in by mobile or login name with the password's MD5 (lower-case hex). */
    static Answer login(ApiCall call) {
        String name = call.param("phone");
        JsonObject account = call.store.accountByMobile(name);
        synchronized (call.store.accounts) {
            for (JsonObject a : call.store.accounts) if (account == null && name.equals(string(a, "logname"))) account = a;
        }
        if (account == null || !string(account, "pwd").equalsIgnoreCase(call.param("pwd"))) return Answer.fail(CODE_FAILED, "账号或密码错误");
        return loggedIn(call, account);
    }

    /** The device is now the account's; the answer is the account as UserBean reads it. */
    static Answer loggedIn(ApiCall call, JsonObject account) {
        call.device.userId = account.get("id").getAsInt();
        JsonObject user = account.deepCopy();
        user.remove("pwd");
        user.addProperty("login_time", (int) (System.currentTimeMillis() / 1000));
        ApiServer.log("  logged in as user " + call.device.userId);
        return Answer.ok(user);
    }

    /** Web page of a signed-in account (mobile): makes a login QR code; data.qrcode_url is its text. */
    static Answer qrcodeCreate(ApiCall call) {
        JsonObject account = call.store.accountByMobile(call.param("mobile"));
        if (account == null) return Answer.fail(CODE_FAILED, "该手机号未注册");
        String token = Store.randomHex(12);
        Store.QrLogin qr = new Store.QrLogin("https://h5.shop.example/index/user/qrlogin/" + token, account.get("id").getAsInt());
        call.store.qrLogins.put(token, qr);
        ApiServer.log("  QR login code " + qr.url + " for user " + qr.userId);
        Map<String, String> data = new java.util.LinkedHashMap<>();
        data.put("qrcode_url", qr.url);
        data.put("token", token);
        return Answer.ok(data);
    }

    /** Web page: confirm=1 lets the device that scanned the code in, anything else cancels. */
    static Answer qrcodeConfirm(ApiCall call) {
        Store.QrLogin qr = call.store.qrLogins.get(call.param("token"));
        if (qr == null || !"scanned".equals(qr.state)) return Answer.fail(CODE_FAILED, "二维码未被扫描");
        qr.state = "1".equals(call.param("confirm")) ? "confirmed" : "cancelled";
        return Answer.ok(qr.state);
    }

    /** The app scanned a login code: qrcode_url is the code's text, token its last part. */
    static Answer qrcodeScan(ApiCall call) {
        Store.QrLogin qr = call.store.qrLogins.get(call.param("token"));
        if (qr == null || !qr.url.equals(call.param("qrcode_url"))) return Answer.fail(CODE_FAILED, "无效的登录二维码");
        if (!"shown".equals(qr.state)) return Answer.fail(CODE_FAILED, "二维码已失效");
        qr.state = "scanned";
        qr.scannedBy = call.device.token;
        return Answer.ok(null);
    }

    /** Polled by the app after a scan: 0 with the user once the page confirmed, 11023 if it cancelled. */
    static Answer qrcodeLogin(ApiCall call) {
        Store.QrLogin qr = call.store.qrLogins.get(call.param("token"));
        if (qr == null || !call.device.token.equals(qr.scannedBy)) return Answer.fail(CODE_FAILED, "无效的登录二维码");
        if ("cancelled".equals(qr.state)) return Answer.fail(CODE_QR_CANCELLED, "已取消登录");
        if (!"confirmed".equals(qr.state)) return Answer.fail(CODE_QR_WAITING, "等待确认");
        qr.state = "used";
        return loggedIn(call, call.store.accountById(qr.userId));
    }

    /** The device's account is logged out. */
    static Answer logout(ApiCall call) {
        if (call.device.userId == null) return Answer.fail(CODE_FAILED, "未登录");
        ApiServer.log("  logged out user " + call.device.userId);
        call.device.userId = null;
        return Answer.ok("退出成功", null);
    }

    /** is_read is 0 while the logged-in account has an unread message, else 1. */
    static Answer messageIsRead(ApiCall call) {
        if (call.device.userId == null) return Answer.fail(CODE_FAILED, "未登录");
        int isRead = 1;
        synchronized (call.store.messages) {
            for (JsonObject m : call.store.messages) {
                if (m.get("user_id").getAsInt() == call.device.userId && m.get("is_read").getAsInt() == 0) isRead = 0;
            }
        }
        Map<String, Integer> data = new java.util.LinkedHashMap<>();
        data.put("is_read", isRead);
        return Answer.ok(data);
    }

    /** A temporary COS key for the logged-in account, good for 30 minutes (the COS hosts accept its session token). */
    static Answer qcloudTempToken(ApiCall call) {
        if (call.device.userId == null) return Answer.fail(CODE_FAILED, "未登录");
        long expiredTime = System.currentTimeMillis() / 1000 + 1800;
        JsonObject credentials = new JsonObject();
        credentials.addProperty("tmpSecretId", "AKID" + Store.randomHex(16));
        credentials.addProperty("tmpSecretKey", Store.randomHex(16));
        credentials.addProperty("sessionToken", Store.randomHex(24));
        call.store.cosTokens.put(credentials.get("sessionToken").getAsString(), expiredTime);
        JsonObject data = new JsonObject();
        data.add("credentials", credentials);
        data.addProperty("expiredTime", expiredTime);
        return Answer.ok(data);
    }

    /** Records the logged-in account's feedback; a picture must have been uploaded to COS first. */
    static Answer feedbackCommit(ApiCall call) {
        if (call.device.userId == null) return Answer.fail(CODE_FAILED, "未登录");
        if (call.param("content").trim().isEmpty()) return Answer.fail(CODE_FAILED, "请填写反馈内容");
        String pic = call.param("pic_url");
        if (!pic.isEmpty() && !call.store.cosObjects.containsKey(pic)) return Answer.fail(CODE_FAILED, "图片未上传");
        JsonObject feedback = call.json.deepCopy();
        feedback.addProperty("user_id", call.device.userId);
        call.store.feedbacks.add(feedback);
        ApiServer.log("  feedback " + call.store.feedbacks.size() + " from user " + call.device.userId);
        return Answer.ok("提交成功", null);
    }

    static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Dotted version numbers compared part by part as numbers; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        List<Long> x = parts(a);
        List<Long> y = parts(b);
        for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
            long p = i < x.size() ? x.get(i) : 0;
            long q = i < y.size() ? y.get(i) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static List<Long> parts(String version) {
        List<Long> parts = new ArrayList<>();
        for (String part : version.trim().split("\\.")) {
            String digits = part.replaceAll("\\D.*$", "");
            parts.add(digits.isEmpty() ? 0L : Long.parseLong(digits));
        }
        return parts;
    }
}
