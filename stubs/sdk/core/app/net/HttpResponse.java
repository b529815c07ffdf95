// Stand-in for the face-liveness SDK's response (sdk.core.app.net.HttpResponse): status code, headers, body.
package sdk.core.app.net;

import java.io.Closeable;

public class HttpResponse implements Closeable {
    public final int code;
    public final Headers headers;
    public final ResponseBody body;

    public HttpResponse(HttpResponseBuilder builder) {
        this.code = builder.code;
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public static HttpResponseBuilder newBuilder() {
        return new HttpResponseBuilder();
    }

    public int getCode() {
        return code;
    }

    public Headers getHeaders() {
        return headers;
    }

    public ResponseBody getBody() {
        return body;
    }

    @Override
    public void close() {
        if (body != null) {
            body.close();
        }
    }

    public static class HttpResponseBuilder {
        public int code;
        public Headers headers = new Headers();
        public ResponseBody body;

        public HttpResponseBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public HttpResponseBuilder setHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }

        public HttpResponseBuilder setBody(ResponseBody body) {
            this.body = body;
            return this;
        }

        public HttpResponse build() {
            return new HttpResponse(this);
        }
    }
}
