/*
 * Binds RequestCall to the network layer: performRequest runs each RequestTask through a new
 * NetworkRequest and returns its HttpResponse.
 */
package net.rentarex;

import sdk.core.app.net.HttpResponse;
import sdk.core.app.net.conn.call.NetworkRequest;

public final class ConcreteRequest extends RequestCall<RequestTask> {

    public ConcreteRequest(RequestTask request) {
        super(request);
    }

    @Override
    public HttpResponse performRequest(RequestTask request) {
        NetworkRequest delegate = new NetworkRequest(request);
        return delegate.execute();
    }
}
