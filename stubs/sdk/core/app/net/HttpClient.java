// Stand-in for the face-liveness SDK's client (sdk.core.app.net.HttpClient): the settings a request is sent with.
package sdk.core.app.net;

public class HttpClient {
    public final HttpConfig config;

    public HttpClient(HttpConfig config) {
        this.config = config;
    }
}
