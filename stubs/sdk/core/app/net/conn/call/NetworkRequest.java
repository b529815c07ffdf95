// Stand-in for the face-liveness SDK's network call (sdk.core.app.net.conn.call.NetworkRequest): sends the
// request over HttpURLConnection and reads the whole answer.
package sdk.core.app.net.conn.call;

import com.belnenix.lib.network.IoUtils;

import net.dortavo.ConnectionInputStream;
import net.rentarex.RequestTask;

import sdk.core.app.net.Headers;
import sdk.core.app.net.HttpResponse;
import sdk.core.app.net.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkRequest {
    public final RequestTask request;

    public NetworkRequest(RequestTask request) {
        this.request = request;
    }

    public HttpResponse execute() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(request.client.config.connectTimeoutMillis);
            conn.setReadTimeout(request.client.config.readTimeoutMillis);
            conn.setRequestMethod(request.method.name());
            for (Map.Entry<String, List<String>> entry : request.headers.entrySet()) {
                for (String value : entry.getValue()) {
                    conn.addRequestProperty(entry.getKey(), value);
                }
            }
            if (request.body != null) {
                byte[] data = request.body.bytes();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.body.contentType());
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            int code = conn.getResponseCode();
            Headers headers = new Headers();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    headers.putAll(entry.getKey(), entry.getValue());
                }
            }
            InputStream stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = new byte[0];
            if (stream != null) {
                ConnectionInputStream in = new ConnectionInputStream(conn::disconnect, stream);
                bytes = IoUtils.readBytes(in);
                in.close();
            }
            final byte[] content = bytes;
            return HttpResponse.newBuilder().setCode(code).setHeaders(headers).setBody(new ResponseBody() {
                @Override
                public String string() {
                    return IoUtils.newString(content);
                }

                @Override
                public byte[] bytes() {
                    return content;
                }

                @Override
                public void close() {
                }
            }).build();
        } catch (IOException e) {
            throw NetworkRequest.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
