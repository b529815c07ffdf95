package h.d.a.d.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import h.d.a.b.c.HttpManager;
import h.d.a.d.b.DownloadTask;
import h.d.a.d.b.UpdateConfig;

import java.util.concurrent.Executors;

/**
 *
 * 更新线程
 */
public class UpdateRunner {

    /**
     * Bound to the main looper, for posting results back to the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UpdateRunner getInstance() {
        return UpdateRunner.SingletonHolder.instance;
    }

    public static class  SingletonHolder {
        public static UpdateRunner instance =new UpdateRunner();
    }

    /**
     * Each call creates a new single-thread executor, so the task never runs on the caller's
     * thread.
     */
    public void runUpdateTask(final UpdateConfig config, final Context context) {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final DownloadTask downloadTask=config.getDownloadTask();
                HttpManager.getClient();
                downloadTask.start();
                throw null;
            }

        });

    }
}
