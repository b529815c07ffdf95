// Part of the stand-in API server (see ApiServer): one request handed to an endpoint.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class ApiCall {
    public final String host;
    public final String path;
    /** The app's dratavel-* headers. */
    public final Map<String, String> headers;
    public final String body;
    /** The body as a JSON object (empty if it is none). */
    public final JsonObject json;
    public final Store store;
    /** The device whose token signed the request (null for getToken without one). */
    public Store.Device device;

    ApiCall(String host, String path, Map<String, String> headers, String body, Store store) {
        this.host = host;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.json = ApiServer.parseObject(body);
        this.store = store;
    }

    /** A body field as text, or "" when absent or null. */
    public String param(String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
