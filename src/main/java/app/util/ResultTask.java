/*
 * Callable that sets 10-second connect and read timeouts through Platform.init, runs the builder's
 * request synchronously, and returns a map. The map holds the response under "result" and the
 * isEnd flag under "isEnd", which ResultWorker reads to decide when to stop.
 */
package app.util;

import sdk.core.app.net.HttpConfig;
import sdk.core.app.net.Platform;
import net.rentarex.RequestTask;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class ResultTask implements Callable<Object> {
    public final RequestTask.Builder builder;
    public final boolean isEnd;

    public ResultTask(RequestTask.Builder builder, boolean isEnd) {
        this.builder = builder;
        this.isEnd = isEnd;
    }


    @Override
    public Object call() {
        HashMap<String, Object> result = new HashMap<>();
        HttpConfig.HttpConfigBuilder config = HttpConfig.builder();
        config.connectTimeout(10, TimeUnit.SECONDS);
        config.readTimeout(10, TimeUnit.SECONDS);
        Platform.init(config.build());

        result.put("result", builder.execute());
        result.put("isEnd", isEnd);
        return result;
    }
}
