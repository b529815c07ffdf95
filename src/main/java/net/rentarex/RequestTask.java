/*
 * Request type whose Builder carries the request settings and starts the request through the
 * RequestDispatcher singleton. Each enqueue or execute call builds a new RequestTask from the
 * builder's current state. enqueue returns a RequestHandle and reports through the Callback, while
 * execute blocks and returns the response string.
 */
package net.rentarex;

import com.belnenix.lib.network.HttpMethod;

import sdk.core.app.net.BaseRequest;
import sdk.core.app.net.HttpClient;
import sdk.core.app.net.RequestHandle;

public class RequestTask extends BaseRequest implements RequestTag {

    public RequestTask(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(HttpClient httpClient, HttpMethod method) {
        return new Builder(httpClient, method);
    }

    public static class Builder extends BaseRequest.BaseRequestBuilder<Builder> {

        public Builder(HttpClient httpClient, HttpMethod method) {
            super(httpClient, method);
        }

        public <T> RequestHandle enqueue(Callback callback) {
            return RequestDispatcher.getInstance().enqueue(new RequestTask(this), callback);
        }

        public <T> String execute() {
            return RequestDispatcher.getInstance().executeSync(new RequestTask(this));
        }
    }
}
