// Stand-in for the face-liveness SDK's response body type (sdk.core.app.net.ResponseBody).
package sdk.core.app.net;

import java.io.Closeable;

public interface ResponseBody extends Closeable {
    String string();

    byte[] bytes();

    @Override
    void close();
}
