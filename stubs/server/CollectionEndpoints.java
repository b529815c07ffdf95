// Part of the stand-in API server (see ApiServer): the logged-in account's collections (data.json
// "collections"): the paged list with a title search, an item's properties, appending the empty
// ones, and detail pictures uploaded to an item's code.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CollectionEndpoints {
    /** Items per page of myCollection. */
    static final int PAGE_SIZE = 5;

    private CollectionEndpoints() {
    }

    static void register(ApiServer server) {
        server.route("/app/work_collection/myCollection", true, CollectionEndpoints::myCollection);
        server.route("/app/work_collection/workProductDetail", true, CollectionEndpoints::workProductDetail);
        server.route("/app/works/append", true, CollectionEndpoints::append);
        server.route("/app/works/collectionUploadImg", true, CollectionEndpoints::collectionUploadImg);
    }

    /** One page (page from 1) of the account's items whose name holds title; is_end 1 on the last page. */
    static Answer myCollection(ApiCall call) {
        if (call.device.userId == null) return Answer.fail(Endpoints.CODE_FAILED, "未登录");
        String title = call.param("title").trim();
        List<JsonObject> found = new ArrayList<>();
        synchronized (call.store.collections) {
            for (JsonObject item : call.store.collections) {
                if (item.get("user_id").getAsInt() != call.device.userId || !Endpoints.string(item, "name").contains(title)) continue;
                JsonObject row = item.deepCopy();
                row.remove("user_id");
                row.remove("props");
                found.add(row);
            }
        }
        return Answer.ok(WorksEndpoints.page(found, call.param("page"), "", PAGE_SIZE));
    }

    /** The properties (id, propName, propValue; empty while not filled in) of the account's item. */
    static Answer workProductDetail(ApiCall call) {
        JsonObject item = item(call, call.param("log_coding_id"));
        if (item == null || !Endpoints.string(item, "id").equals(call.param("ysp_edition_id"))) {
            return Answer.fail(Endpoints.CODE_FAILED, "藏品不存在");
        }
        return Answer.ok(item.getAsJsonArray("props"));
    }

    /** Fills empty properties of the account's item from append[]{id, propValue}; filled ones stay as they are. */
    static Answer append(ApiCall call) {
        JsonObject item = item(call, call.param("log_coding_id"));
        if (item == null) return Answer.fail(Endpoints.CODE_FAILED, "藏品不存在");
        JsonElement append = call.json.get("append");
        if (append == null || !append.isJsonArray() || append.getAsJsonArray().size() == 0) {
            return Answer.fail(Endpoints.CODE_FAILED, "没有补充内容");
        }
        synchronized (call.store.collections) {
            for (JsonElement entry : append.getAsJsonArray()) {
                JsonObject prop = prop(item, entry.getAsJsonObject().get("id").getAsInt());
                if (prop == null) return Answer.fail(Endpoints.CODE_FAILED, "属性不存在");
                if (!Endpoints.string(prop, "propValue").isEmpty()) return Answer.fail(Endpoints.CODE_FAILED, Endpoints.string(prop, "propName") + "已填写");
            }
            for (JsonElement entry : append.getAsJsonArray()) {
                JsonObject prop = prop(item, entry.getAsJsonObject().get("id").getAsInt());
                prop.addProperty("propValue", Endpoints.string(entry.getAsJsonObject(), "propValue"));
                ApiServer.log("  item " + Endpoints.string(item, "id") + ": " + Endpoints.string(prop, "propName") + " = " + Endpoints.string(prop, "propValue"));
            }
        }
        return Answer.ok("补充成功", null);
    }

    /**
     * Adds picList {pic_url_src, content, type = the group's prop key} to the code (recordId) of one
     * of the account's items, in the picture groups of the item's typeId (as works/uploadImg does for
     * a work's own codes); each picture must have been uploaded to COS first.
     */
    static Answer collectionUploadImg(ApiCall call) {
        JsonObject item = item(call, call.param("recordId"));
        JsonObject code = item == null ? null : WorksEndpoints.codeById(call.store, call.param("recordId"));
        if (code == null) return Answer.fail(Endpoints.CODE_FAILED, "藏品不存在");
        String problem = WorksEndpoints.addPictures(call.store, code, Endpoints.string(item, "typeId"), call.json.get("picList"));
        if (problem != null) return Answer.fail(Endpoints.CODE_FAILED, problem);
        ApiServer.log("  item " + Endpoints.string(item, "id") + " (code " + Endpoints.string(code, "id") + ") now has " + WorksEndpoints.pics(code).size() + " detail pictures");
        return Answer.ok("上传成功", null);
    }

    /** The logged-in account's item with this logCodingId, or null. */
    static JsonObject item(ApiCall call, String logCodingId) {
        if (call.device.userId == null) return null;
        synchronized (call.store.collections) {
            for (JsonObject item : call.store.collections) {
                if (item.get("user_id").getAsInt() == call.device.userId && Endpoints.string(item, "logCodingId").equals(logCodingId)) return item;
            }
        }
        return null;
    }

    static JsonObject prop(JsonObject item, int id) {
        for (JsonElement prop : item.getAsJsonArray("props")) {
            if (prop.getAsJsonObject().get("id").getAsInt() == id) return prop.getAsJsonObject();
        }
        return null;
    }
}
