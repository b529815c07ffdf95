// Part of the stand-in API server (see ApiServer): the endpoint table, by path (the same path on
// any of the app's API hosts). Further endpoints of the app (survey jobs.md section 12) are added
// here one by one.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Endpoints {
    /** Result code of a request the server turns down for a reason given in msg. */
    static final int CODE_FAILED = 1;

    private Endpoints() {
    }

    static void register(ApiServer server) {
        server.route("/app/token/getToken", false, Endpoints::getToken);
        server.route("/app/start/checkVersion", true, Endpoints::checkVersion);
        server.route("/app/user/sendAuthCode", true, Endpoints::sendAuthCode);
        server.route("/app/user/phoneLogin", true, Endpoints::phoneLogin);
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
        call.device.userId = account.get("id").getAsInt();
        JsonObject user = account.deepCopy();
        user.addProperty("login_time", (int) (System.currentTimeMillis() / 1000));
        ApiServer.log("  " + phone + " logged in as user " + call.device.userId);
        return Answer.ok(user);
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
