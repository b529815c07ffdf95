// Stand-in for the face-liveness SDK's entry point (sdk.core.app.net.Platform): request builders and the
// executors that run requests (worker pool) and their callbacks (main thread).
package sdk.core.app.net;

import com.belnenix.lib.network.HttpMethod;
import com.belnenix.lib.network.MainThreadExecutor;
import com.belnenix.lib.network.WorkerThreadExecutor;

import net.rentarex.RequestTask;

import java.util.concurrent.Executor;

public class Platform {
    public static volatile HttpClient client = new HttpClient(HttpConfig.builder().build());
    public static Platform instance;

    public final Executor defaultExecutor = new WorkerThreadExecutor();
    public final Executor callbackExecutor = new MainThreadExecutor();

    public static void init(HttpConfig config) {
        client = new HttpClient(config);
    }

    public static synchronized Platform getInstance() {
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }

    public static RequestTask.Builder post(String url) {
        return RequestTask.newBuilder(client, HttpMethod.POST).url(url);
    }

    public static RequestTask.Builder newBuilder(String url) {
        return post(url);
    }

    public Executor defaultExecutor() {
        return defaultExecutor;
    }

    public Executor callbackExecutor() {
        return callbackExecutor;
    }
}
