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
        HttpConfig.HttpConfigBuilder builder2 = HttpConfig.builder();
        builder2.connectTimeout(10, TimeUnit.SECONDS);
        builder2.readTimeout(10, TimeUnit.SECONDS);
        Platform.init(builder2.build());

        String res1 = builder.execute();

        result.put("result", res1);
        result.put("isEnd", isEnd);
        return result;
    }
}
