// Stand-in for the face-liveness SDK's record of requests in flight (sdk.core.app.net.RequestRegistry).
package sdk.core.app.net;

import java.util.Map;
import java.util.WeakHashMap;

public class RequestRegistry {
    public final Map<Object, RequestHandle> requests = new WeakHashMap<>();

    public synchronized void register(Object request, RequestHandle handle) {
        requests.put(request, handle);
    }
}
