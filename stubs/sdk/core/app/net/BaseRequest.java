// Stand-in for the face-liveness SDK's request (sdk.core.app.net.BaseRequest): url, method, headers and body.
package sdk.core.app.net;

import com.belnenix.lib.network.HttpMethod;

import faceapi.vision.sdk.net.RequestBody;

public class BaseRequest {
    public final HttpClient client;
    public final HttpMethod method;
    public final String url;
    public final Headers headers;
    public final RequestBody body;

    public BaseRequest(BaseRequestBuilder<?> builder) {
        this.client = builder.client;
        this.method = builder.method;
        this.url = builder.url;
        this.headers = builder.headers;
        this.body = builder.body;
    }

    @SuppressWarnings("unchecked")
    public abstract static class BaseRequestBuilder<B extends BaseRequestBuilder<B>> {
        public final HttpClient client;
        public final HttpMethod method;
        public String url;
        public Headers headers = new Headers();
        public RequestBody body;

        public BaseRequestBuilder(HttpClient client, HttpMethod method) {
            this.client = client;
            this.method = method;
        }

        public B url(String url) {
            this.url = url;
            return (B) this;
        }

        public B body(RequestBody body) {
            this.body = body;
            return (B) this;
        }

        public B headers(Headers headers) {
            for (java.util.Map.Entry<String, java.util.List<String>> entry : headers.entrySet()) {
                this.headers.setAll(entry.getKey(), entry.getValue());
            }
            return (B) this;
        }
    }
}
