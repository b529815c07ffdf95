/*
 * Downloads a file from a URL through the shared AllenHttp client and reports each stage to a
 * DownloadListener on the Android main thread. download posts a start notice, then enqueues the
 * request with a FileCallBack that writes to path and name, and relays progress, success or
 * failure from its overrides. Each notice goes through a new main-looper Handler, so listener code
 * runs on the UI thread whatever thread FileCallBack calls from. A null listener is allowed,
 * because every posted runnable checks it before calling.
 */
package com.allenliu.versionchecklib.v2.download;

import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.callback.DownloadListener;
import com.allenliu.versionchecklib.core.http.AllenHttp;
import com.allenliu.versionchecklib.core.http.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载辅助类
 *
 */
public class DownloadHelper {
    /**
     * Failure entry point that only delegates to notifyFinished.
     */
    public static void finish(DownloadListener downloadListener) {
        notifyFinished(downloadListener);
    }

    /**
     * Despite the name, this reports onCheckerDownloadFail; with a null listener the posted
     * runnable does nothing.
     */
    public static void notifyFinished(final DownloadListener downloadListener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null)
                    downloadListener.onCheckerDownloadFail();

            }
        });
    }


    public static void download(String url, String path, String name, final DownloadListener listener) {
        // A null or empty URL throws before anything is posted, so the listener never sees a start
        // event.
        if (url == null || url.isEmpty()) throw new RuntimeException("you must set download url for download function using");
        final DownloadListener target = listener;
        // Accept-Encoding identity asks the server for an uncompressed body, so the bytes written
        // to disk are the file as served.
        Request request = new Request.Builder().addHeader("Accept-Encoding", "identity").url(url).build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The start notice is posted before the call is enqueued, so on the main queue it runs
        // ahead of any progress or result notice posted later.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (target != null)
                    target.onCheckerStartDownload();
            }
        });

        AllenHttp.getHttpClient().newCall(request).enqueue(new FileCallBack(path, name) {
            @Override
            public void onDownloading(int progress) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null)
                            target.onCheckerDownloading(progress);
                    }
                });

            }

            @Override
            public void onDownloadFailed() {
                // Download failure goes through finish, so the listener receives
                // onCheckerDownloadFail.
                finish(target);
            }

            @Override
            public void onSuccess(final File file, Call call, Response response) {
                // Only the File is forwarded to the listener; call and response are not used here.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null)
                            target.onCheckerDownloadSuccess(file);
                    }
                });
            }
        });
    }
}
