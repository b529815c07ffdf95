// Stand-in for the face-liveness SDK's request body (faceapi.vision.sdk.net.RequestBody): a JSON text sent as UTF-8.
package faceapi.vision.sdk.net;

import java.nio.charset.StandardCharsets;

public class RequestBody {
    public final String content;

    public RequestBody(String content) {
        this.content = content;
    }

    public String contentType() {
        return "application/json; charset=utf-8";
    }

    public byte[] bytes() {
        return content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
    }
}
