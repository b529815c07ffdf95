/*
 * Fetches version data over HTTP on a background thread, then hands it to the main thread. There,
 * the request listener turns the response text into UIData. A non-null result is stored on the
 * DownloadBuilder and starts its mission with the given context. Callers reach the runner through
 * a shared instance whose handler is bound to the main looper.
 */
package com.allenliu.versionchecklib.v2.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.core.http.AllenHttp;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * 更新线程
 */
public class UpdateRunner {

    /**
     * Bound to the main looper, for posting results back to the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The instance is created when SingletonHolder is first loaded, so every call returns the same
     * runner.
     */
    public static UpdateRunner getInstance() {
        return UpdateRunner.SingletonHolder.instance;
    }

    public static class  SingletonHolder {
        public static UpdateRunner instance =new UpdateRunner();
    }

    /**
     * Each call creates a new single-thread executor, so the task never runs on the caller's
     * thread; it is shut down, so its thread ends once the task has run.
     */
    public void runUpdateTask(final DownloadBuilder config, final Context context) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final RequestVersionBuilder downloadTask=config.getRequestVersionBuilder();
                Request request = new Request.Builder().url(downloadTask.getRequestUrl()).build();
                try (Response response = AllenHttp.getHttpClient().newCall(request).execute()) {
                    // A missing body reaches the listener as a null string rather than an error.
                    final String result = response.body() != null ? response.body().string() : null;
                    mainHandler.post(() -> {
                        // The listener runs on the main thread; returning null UIData stops the
                        // flow here.
                        UIData versionBundle = downloadTask.getRequestVersionListener().onRequestVersionSuccess(result);
                        if (versionBundle != null) {
                            config.setVersionBundle(versionBundle).executeMission(context);
                        }
                    });
                } catch (IOException e) {
                    // Only an IOException from the call or from reading the body is reported as a
                    // failure, with its message.
                    mainHandler.post(() -> downloadTask.getRequestVersionListener().onRequestVersionFailure(e.getMessage()));
                }
            }

        });
        // shutdown lets the task already submitted finish, and then the thread exits.
        executor.shutdown();
    }
}
