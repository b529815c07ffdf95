// Stand-in for the face-liveness SDK's open connection type (sdk.core.app.net.conn.HttpConnection).
package sdk.core.app.net.conn;

import java.io.Closeable;

public interface HttpConnection extends Closeable {
}
