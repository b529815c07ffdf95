package app.work.presenter;

import com.dratavel.galleren.net.model.SimpleResponse;

/**
 * Supplies the generic response type that appendAdditions hands to postRequest.
 */
public final class AppendTypeToken extends h.q.b.u.a_2<SimpleResponse> {
    public AppendTypeToken() {
        super();
    }
}
