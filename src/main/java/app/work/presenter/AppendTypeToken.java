/*
 * Gson type token for the plain SimpleResponse reply to the append request.
 */
package app.work.presenter;

import com.dratavel.galleren.net.model.SimpleResponse;

public final class AppendTypeToken extends com.google.gson.reflect.TypeToken<SimpleResponse> {
    public AppendTypeToken() {
        super();
    }
}
