// Part of the stand-in API server (see ApiServer): the {code, msg, data} envelope the app's
// ResponseParser and BaseBean read. Code 0 is success.
package server;

import com.google.gson.JsonObject;

public final class Answer {
    public final int code;
    public final String msg;
    public final Object data;
    /** Further headers of the answer (the face SDK's licence server sends its time stamp, ml-ts). */
    public final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    private Answer(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static Answer ok(Object data) {
        return new Answer(0, "success", data);
    }

    public static Answer ok(String msg, Object data) {
        return new Answer(0, msg, data);
    }

    public static Answer fail(int code, String msg) {
        return new Answer(code, msg, null);
    }

    String toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (data != null) json.add("data", ApiServer.GSON.toJsonTree(data));
        return ApiServer.GSON.toJson(json);
    }
}
