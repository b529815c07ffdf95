// Part of the stand-in API server (see ApiServer): the works (editions), their codes (one per
// print number, with a QR address and detail pictures) and the scans of those codes. A work's
// code_num counts its issued codes (status 1 issued, 4 committed; 2 failed, 3 warehousing failed).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class WorksEndpoints {
    /** The most print numbers one batch QR download may span (end minus start). */
    static final int MAX_BATCH_SPAN = 500;
    /** The most pictures one property group of a code holds. */
    static final int MAX_PICS_PER_GROUP = 5;

    private WorksEndpoints() {
    }

    static void register(ApiServer server) {
        server.route("/app/works/lists", true, WorksEndpoints::lists);
        server.route("/app/works/delEdition", true, WorksEndpoints::delEdition);
        server.route("/app/works/info", true, WorksEndpoints::info);
        server.route("/app/works/codeLog", true, WorksEndpoints::codeLog);
        server.route("/app/works/getDefPrintNumber", true, WorksEndpoints::defPrintNumber);
        server.route("/app/works/checkPrintNumber", true, WorksEndpoints::checkPrintNumber);
        server.route("/app/works/logGroupDate", true, WorksEndpoints::logGroupDate);
        server.route("/app/works/batchLogQrcode", true, WorksEndpoints::batchLogQrcode);
        server.route("/app/works/batchLogQrcodeByDate", true, WorksEndpoints::batchLogQrcodeByDate);
        server.route("/app/works/getImgInfo", true, WorksEndpoints::imgInfo);
        server.route("/app/works/uploadImg", true, WorksEndpoints::uploadImg);
        server.route("/app/zc/getSystages", true, WorksEndpoints::sysStages);
    }

    /** The logged-in account's works, filtered by type (0 all, 1 fully coded, 2 partly, 3 none) and title, one page. */
    static Answer lists(ApiCall call) {
        if (call.device.userId == null) return Answer.fail(Endpoints.CODE_FAILED, "未登录");
        String type = call.param("type").isEmpty() ? "0" : call.param("type");
        String title = call.param("title").trim();
        List<JsonObject> found = new ArrayList<>();
        synchronized (call.store.works) {
            for (JsonObject work : call.store.works) {
                if (work.get("user_id").getAsInt() != call.device.userId) continue;
                if (!title.isEmpty() && !Endpoints.string(work, "title").contains(title) && !Endpoints.string(work, "product_name").contains(title)) continue;
                JsonObject row = work.deepCopy();
                row.remove("info");
                row.remove("jg_info");
                int codes = issuedCount(call.store, Endpoints.string(work, "id"));
                int edition = Integer.parseInt(Endpoints.string(work, "edition_num"));
                row.addProperty("code_num", String.valueOf(codes));
                String state = edition != 0 && codes == edition ? "1" : codes == 0 ? "3" : "2";
                if ("0".equals(type) || type.equals(state)) found.add(row);
            }
        }
        return Answer.ok(page(found, call.param("page"), call.param("page_size"), 20));
    }

    /** Deletes one of the account's works; only a work without codes can go. */
    static Answer delEdition(ApiCall call) {
        JsonObject work = ownWork(call, call.param("ysp_edition_id"));
        if (work == null) return Answer.fail(Endpoints.CODE_FAILED, "作品不存在");
        if (!codesOf(call.store, Endpoints.string(work, "id")).isEmpty()) return Answer.fail(Endpoints.CODE_FAILED, "作品已发码，不能删除");
        call.store.works.remove(work);
        ApiServer.log("  deleted work " + Endpoints.string(work, "id"));
        return Answer.ok("删除成功", null);
    }

    /** The properties of one of the account's works (id, prop_key, prop_name, prop_value, type). */
    static Answer info(ApiCall call) {
        JsonObject work = ownWork(call, call.param("ysp_edition_id"));
        if (work == null) return Answer.fail(Endpoints.CODE_FAILED, "作品不存在");
        return Answer.ok(work.has("info") ? work.getAsJsonArray("info") : new JsonArray());
    }

    /** The codes of one of the account's works, newest first, one page. */
    static Answer codeLog(ApiCall call) {
        JsonObject work = ownWork(call, call.param("ysp_edition_id"));
        if (work == null) return Answer.fail(Endpoints.CODE_FAILED, "作品不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject code : codesOf(call.store, Endpoints.string(work, "id"))) rows.add(record(call.store, code));
        rows.sort((a, b) -> Long.compare(Long.parseLong(Endpoints.string(b, "create_time")), Long.parseLong(Endpoints.string(a, "create_time"))));
        return Answer.ok(page(rows, call.param("page"), call.param("page_size"), 20));
    }

    /** The smallest print number of the work that has no code yet (after the largest one for an unlimited edition). */
    static Answer defPrintNumber(ApiCall call) {
        JsonObject work = ownWork(call, call.param("ysp_edition_id"));
        if (work == null) return Answer.fail(Endpoints.CODE_FAILED, "作品不存在");
        int edition = Integer.parseInt(Endpoints.string(work, "edition_num"));
        for (int n = 1; edition == 0 || n <= edition; n++) {
            if (codeOf(call.store, Endpoints.string(work, "id"), n) == null) return Answer.ok(n);
        }
        return Answer.fail(Endpoints.CODE_FAILED, "该作品已全部发码");
    }

    /** Code 0 when print_number is a free print number of the work; otherwise the reason. */
    static Answer checkPrintNumber(ApiCall call) {
        JsonObject work = ownWork(call, call.param("ysp_edition_id"));
        if (work == null) return Answer.fail(Endpoints.CODE_FAILED, "作品不存在");
        String reason = printNumberProblem(call.store, work, call.param("print_number"));
        return reason == null ? Answer.ok("编码值可用", null) : Answer.fail(Endpoints.CODE_FAILED, reason);
    }

    /** Why the print number can't get a code of the work, or null if it can. */
    static String printNumberProblem(Store store, JsonObject work, String printNumber) {
        int n;
        try {
            n = Integer.parseInt(printNumber.trim());
        } catch (NumberFormatException e) {
            return "请输入正确的编码值";
        }
        int edition = Integer.parseInt(Endpoints.string(work, "edition_num"));
        if (n < 1 || (edition != 0 && n > edition)) return "编码值超出版数范围";
        if (codeOf(store, Endpoints.string(work, "id"), n) != null) return "该编码值已发码";
        return null;
    }

    /**
     * Issues a print number of a work the code qrcode that a chip carries: the new code record
     * (status 1). For the chip endpoints; the caller has checked the number with printNumberProblem.
     */
    static JsonObject issueCode(Store store, String editionId, int printNumber, String qrcode, String chipId, String verInfo) {
        JsonObject code = new JsonObject();
        synchronized (store.codes) {
            int id = 5001;
            for (JsonObject c : store.codes) id = Math.max(id, c.get("id").getAsInt() + 1);
            code.addProperty("id", id);
            code.addProperty("ysp_edition_id", editionId);
            code.addProperty("print_number", printNumber);
            code.addProperty("status", "1");
            code.addProperty("create_time", System.currentTimeMillis() / 1000);
            code.addProperty("qrcode", qrcode);
            code.addProperty("qrcode_url", "http://web.example/q/" + qrcode);
            code.addProperty("chip_id", chipId);
            code.addProperty("ver_info", verInfo);
            store.codes.add(code);
        }
        ApiServer.log("  issued code " + code.get("qrcode").getAsString() + " (print number " + printNumber + ")");
        return code;
    }

    /** The work's issued codes, by date (yyyy-MM-dd, China time), newest first: one page of {date, min/max_print_number}. */
    static Answer logGroupDate(ApiCall call) {
        JsonObject work = ownWork(call, call.param("ysp_edition_id"));
        if (work == null) return Answer.fail(Endpoints.CODE_FAILED, "作品不存在");
        Map<String, int[]> byDate = new LinkedHashMap<>();
        for (JsonObject code : codesOf(call.store, Endpoints.string(work, "id"))) {
            if (!issued(code)) continue;
            int n = code.get("print_number").getAsInt();
            int[] range = byDate.computeIfAbsent(date(code), d -> new int[]{n, n});
            range[0] = Math.min(range[0], n);
            range[1] = Math.max(range[1], n);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> e : byDate.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("date", e.getKey());
            row.addProperty("min_print_number", e.getValue()[0]);
            row.addProperty("max_print_number", e.getValue()[1]);
            rows.add(row);
        }
        rows.sort((a, b) -> Endpoints.string(b, "date").compareTo(Endpoints.string(a, "date")));
        return Answer.ok(page(rows, call.param("page"), call.param("page_size"), 10));
    }

    /** The issued codes of the work with print numbers min..max (both non-zero, min ≤ max, span ≤ 500). */
    static Answer batchLogQrcode(ApiCall call) {
        JsonObject work = ownWork(call, call.param("ysp_edition_id"));
        if (work == null) return Answer.fail(Endpoints.CODE_FAILED, "作品不存在");
        int min, max;
        try {
            min = Integer.parseInt(call.param("min_print_number").trim());
            max = Integer.parseInt(call.param("max_print_number").trim());
        } catch (NumberFormatException e) {
            return Answer.fail(Endpoints.CODE_FAILED, "请输入正确的版次区间");
        }
        if (min < 1 || max < 1 || min > max) return Answer.fail(Endpoints.CODE_FAILED, "请输入正确的版次区间");
        if (max - min > MAX_BATCH_SPAN) return Answer.fail(Endpoints.CODE_FAILED, "版次区间不能超过" + MAX_BATCH_SPAN);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject code : codesOf(call.store, Endpoints.string(work, "id"))) {
            int n = code.get("print_number").getAsInt();
            if (issued(code) && n >= min && n <= max) rows.add(batchRow(code));
        }
        ApiServer.log("  batch QR codes " + min + "-" + max + ": " + rows.size());
        return Answer.ok(rows);
    }

    /** The codes of the work issued on logdate (yyyy-MM-dd). */
    static Answer batchLogQrcodeByDate(ApiCall call) {
        JsonObject work = ownWork(call, call.param("ysp_edition_id"));
        if (work == null) return Answer.fail(Endpoints.CODE_FAILED, "作品不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject code : codesOf(call.store, Endpoints.string(work, "id"))) {
            if (issued(code) && date(code).equals(call.param("logdate"))) rows.add(batchRow(code));
        }
        ApiServer.log("  batch QR codes of " + call.param("logdate") + ": " + rows.size());
        return Answer.ok(rows);
    }

    /** The picture groups of a work type (type_id) with the pictures a code (log_coding_id) has in each. */
    static Answer imgInfo(ApiCall call) {
        if (call.device.userId == null) return Answer.fail(Endpoints.CODE_FAILED, "未登录");
        JsonObject code = codeById(call.store, call.param("log_coding_id"));
        if (code == null) return Answer.fail(Endpoints.CODE_FAILED, "编码记录不存在");
        JsonArray groups = new JsonArray();
        for (JsonObject prop : props(call.store, call.param("type_id"))) {
            JsonObject group = new JsonObject();
            group.addProperty("prop_name", Endpoints.string(prop, "prop_name"));
            group.addProperty("prop_key", Endpoints.string(prop, "prop_key"));
            JsonArray imgs = new JsonArray();
            for (JsonElement img : pics(code)) {
                if (Endpoints.string(img.getAsJsonObject(), "prop_key").equals(Endpoints.string(prop, "prop_key"))) imgs.add(img);
            }
            group.add("img_url", imgs);
            groups.add(group);
        }
        return Answer.ok(groups);
    }

    /**
     * Adds the pictures (picList of {pic_url_src, content, type = the group's prop key}) to the
     * code recordId of one of the account's works; each must have been uploaded to COS first.
     */
    static Answer uploadImg(ApiCall call) {
        if (call.device.userId == null) return Answer.fail(Endpoints.CODE_FAILED, "未登录");
        JsonObject code = codeById(call.store, call.param("recordId"));
        JsonObject work = code == null ? null : ownWork(call, Endpoints.string(code, "ysp_edition_id"));
        if (work == null) return Answer.fail(Endpoints.CODE_FAILED, "编码记录不存在");
        String problem = addPictures(call.store, code, Endpoints.string(work, "type_id"), call.json.get("picList"));
        if (problem != null) return Answer.fail(Endpoints.CODE_FAILED, problem);
        ApiServer.log("  code " + Endpoints.string(code, "id") + " now has " + pics(code).size() + " detail pictures");
        return Answer.ok("上传成功", null);
    }

    /**
     * Adds picList {pic_url_src, content, type = a picture group (prop key) of the work type typeId}
     * to the code's detail pictures, all or none; each must have been uploaded to COS first. Why
     * they can't be added, or null.
     */
    static String addPictures(Store store, JsonObject code, String typeId, JsonElement picList) {
        if (picList == null || !picList.isJsonArray() || picList.getAsJsonArray().size() == 0) return "请选择图片";
        List<String> keys = new ArrayList<>();
        for (JsonObject prop : props(store, typeId)) keys.add(Endpoints.string(prop, "prop_key"));
        synchronized (store.codes) {
            JsonArray pics = pics(code).deepCopy();
            for (JsonElement element : picList.getAsJsonArray()) {
                JsonObject pic = element.getAsJsonObject();
                String url = Endpoints.string(pic, "pic_url_src");
                byte[] file = store.cosObjects.get(url);
                if (file == null) return "图片未上传";
                String key = Endpoints.string(pic, "type");
                if (!keys.contains(key)) return "图片分组不存在";
                int inGroup = 0;
                for (JsonElement p : pics) if (key.equals(Endpoints.string(p.getAsJsonObject(), "prop_key"))) inGroup++;
                if (inGroup >= MAX_PICS_PER_GROUP) return "每组最多" + MAX_PICS_PER_GROUP + "张图片";
                JsonObject img = new JsonObject();
                img.addProperty("type", 1);
                img.addProperty("prop_key", key);
                img.addProperty("img_url", url);
                img.addProperty("desc", Endpoints.string(pic, "content"));
                img.addProperty("hash", ApiServer.hex(ApiServer.digest("MD5", file)));
                pics.add(img);
            }
            code.add("imgs", pics);
        }
        return null;
    }

    /**
     * A scan of a code (qrcode, or the chip chip_id carries): counts the check (with the place
     * sent) and answers the trace data: the work's info, the checks so far and the claim link.
     */
    static Answer sysStages(ApiCall call) {
        JsonObject code = null;
        synchronized (call.store.codes) {
            for (JsonObject c : call.store.codes) {
                boolean byQr = !call.param("qrcode").isEmpty() && call.param("qrcode").equals(Endpoints.string(c, "qrcode"));
                boolean byChip = !call.param("chip_id").isEmpty() && call.param("chip_id").equals(Endpoints.string(c, "chip_id"));
                if (byQr || byChip) code = c;
            }
        }
        if (code == null || !issued(code)) return Answer.fail(Endpoints.CODE_FAILED, "未查询到该码的溯源信息");
        JsonObject work = workById(call.store, Endpoints.string(code, "ysp_edition_id"));
        if (work == null) return Answer.fail(Endpoints.CODE_FAILED, "作品不存在");
        JsonArray checks = code.has("checks") ? code.getAsJsonArray("checks") : new JsonArray();
        JsonObject check = new JsonObject();
        check.addProperty("name", "第" + (checks.size() + 1) + "次查验");
        String address = call.param("address");
        check.addProperty("desc", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()) + (address.isEmpty() ? "" : " " + address));
        check.addProperty("type", "1");
        checks.add(check);
        code.add("checks", checks);

        JsonArray base = new JsonArray();
        if (work.has("info")) {
            for (JsonElement e : work.getAsJsonArray("info")) {
                JsonObject prop = e.getAsJsonObject();
                base.add(nameDesc(Endpoints.string(prop, "prop_name"), Endpoints.string(prop, "prop_value")));
            }
        }
        base.add(nameDesc("版次", code.get("print_number").getAsInt() + "/" + Endpoints.string(work, "edition_num")));
        JsonObject zcinfo = new JsonObject();
        zcinfo.addProperty("name", Endpoints.string(work, "title"));
        zcinfo.addProperty("photo_url", Endpoints.string(work, "pic_url_400"));
        zcinfo.addProperty("only_code", Endpoints.string(code, "qrcode"));
        zcinfo.addProperty("qrcode", Endpoints.string(code, "qrcode"));
        zcinfo.add("base_info", base);
        zcinfo.add("jg_info", work.has("jg_info") ? work.getAsJsonArray("jg_info") : new JsonArray());
        JsonObject scaninfo = new JsonObject();
        scaninfo.add("check_detail", checks);
        scaninfo.addProperty("check_times", checks.size());
        JsonObject transfer = new JsonObject();
        transfer.addProperty("add_url", "qrcode=" + Endpoints.string(code, "qrcode"));
        transfer.addProperty("is_transfer", code.has("is_transfer") && !code.get("is_transfer").isJsonNull() ? 1 : 0);
        JsonObject data = new JsonObject();
        data.add("zcinfo", zcinfo);
        data.add("scaninfo", scaninfo);
        data.add("transfer", transfer);
        ApiServer.log("  check " + checks.size() + " of code " + Endpoints.string(code, "qrcode"));
        return Answer.ok(data);
    }

    static JsonObject nameDesc(String name, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("desc", desc);
        o.addProperty("type", "1");
        return o;
    }

    /** The work with this id if it is the logged-in account's, else null. */
    static JsonObject ownWork(ApiCall call, String id) {
        JsonObject work = workById(call.store, id);
        return work != null && call.device.userId != null && work.get("user_id").getAsInt() == call.device.userId ? work : null;
    }

    static JsonObject workById(Store store, String id) {
        synchronized (store.works) {
            for (JsonObject work : store.works) if (Endpoints.string(work, "id").equals(id)) return work;
        }
        return null;
    }

    static List<JsonObject> codesOf(Store store, String editionId) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (store.codes) {
            for (JsonObject code : store.codes) if (Endpoints.string(code, "ysp_edition_id").equals(editionId)) list.add(code);
        }
        return list;
    }

    static JsonObject codeById(Store store, String id) {
        synchronized (store.codes) {
            for (JsonObject code : store.codes) if (Endpoints.string(code, "id").equals(id)) return code;
        }
        return null;
    }

    /** The code of the print number that is not a failed one, or null. */
    static JsonObject codeOf(Store store, String editionId, int printNumber) {
        for (JsonObject code : codesOf(store, editionId)) {
            if (code.get("print_number").getAsInt() == printNumber && !"2".equals(Endpoints.string(code, "status"))) return code;
        }
        return null;
    }

    static boolean issued(JsonObject code) {
        return "1".equals(Endpoints.string(code, "status")) || "4".equals(Endpoints.string(code, "status"));
    }

    static int issuedCount(Store store, String editionId) {
        int n = 0;
        for (JsonObject code : codesOf(store, editionId)) if (issued(code)) n++;
        return n;
    }

    static List<JsonObject> props(Store store, String typeId) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement props = store.imgProps.get(typeId);
        if (props != null) for (JsonElement e : props.getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonArray pics(JsonObject code) {
        return code.has("imgs") ? code.getAsJsonArray("imgs") : new JsonArray();
    }

    static String date(JsonObject code) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(code.get("create_time").getAsLong() * 1000));
    }

    /** A code as the record list shows it; detail_img_status is 0 none, 1 some groups, 2 every group has pictures. */
    static JsonObject record(Store store, JsonObject code) {
        JsonObject row = new JsonObject();
        for (String name : new String[]{"id", "create_time", "status", "print_number", "qrcode", "qrcode_url", "transfer_code"}) {
            row.addProperty(name, Endpoints.string(code, name));
        }
        if (code.has("is_transfer")) row.add("is_transfer", code.get("is_transfer"));
        JsonObject w = workById(store, Endpoints.string(code, "ysp_edition_id"));
        int groups = 0, filled = 0;
        if (w != null) {
            JsonObject account = store.accountById(w.get("user_id").getAsInt());
            row.addProperty("realname", account == null ? "" : Endpoints.string(account, "realname"));
            for (JsonObject prop : props(store, Endpoints.string(w, "type_id"))) {
                groups++;
                for (JsonElement img : pics(code)) {
                    if (Endpoints.string(img.getAsJsonObject(), "prop_key").equals(Endpoints.string(prop, "prop_key"))) {
                        filled++;
                        break;
                    }
                }
            }
        }
        row.addProperty("detail_img_status", filled == 0 ? "0" : filled < groups ? "1" : "2");
        return row;
    }

    static JsonObject batchRow(JsonObject code) {
        JsonObject row = new JsonObject();
        row.addProperty("id", code.get("id").getAsInt());
        row.addProperty("create_time", code.get("create_time").getAsLong());
        row.addProperty("print_number", code.get("print_number").getAsInt());
        row.addProperty("qrcode_url", Endpoints.string(code, "qrcode_url"));
        row.addProperty("short_qr_code", Endpoints.string(code, "qrcode"));
        row.addProperty("ver_info", Endpoints.string(code, "ver_info"));
        return row;
    }

    /** One page of rows: {total, page, page_size, last_page, is_end, list}. */
    static JsonObject page(List<JsonObject> rows, String pageParam, String sizeParam, int defaultSize) {
        int page = parse(pageParam, 1);
        int size = parse(sizeParam, defaultSize);
        int lastPage = Math.max(1, (rows.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.addProperty("page", page);
        data.addProperty("page_size", String.valueOf(size));
        data.addProperty("last_page", lastPage);
        data.addProperty("is_end", page >= lastPage ? 1 : 0);
        data.add("list", list);
        return data;
    }

    static int parse(String text, int otherwise) {
        try {
            int n = Integer.parseInt(text.trim());
            return n > 0 ? n : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
