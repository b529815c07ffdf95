// Stand-in for the face-liveness SDK's client settings (sdk.core.app.net.HttpConfig): connect and read timeouts.
package sdk.core.app.net;

import java.util.concurrent.TimeUnit;

public class HttpConfig {
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;

    public HttpConfig(HttpConfigBuilder builder) {
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
    }

    public static HttpConfigBuilder builder() {
        return new HttpConfigBuilder();
    }

    public static HttpConfigBuilder newBuilder() {
        return new HttpConfigBuilder();
    }

    public static class HttpConfigBuilder {
        public int connectTimeoutMillis = 10000;
        public int readTimeoutMillis = 10000;

        public HttpConfigBuilder connectTimeout(int timeout, TimeUnit unit) {
            connectTimeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        public HttpConfigBuilder readTimeout(int timeout, TimeUnit unit) {
            readTimeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
