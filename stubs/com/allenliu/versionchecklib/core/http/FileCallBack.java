// Stand-in for CheckVersionLib's com.allenliu.versionchecklib.core.http.FileCallBack: an OkHttp
// callback that writes the response body to path/name and reports progress, the file or the failure.
// The callbacks run on OkHttp's worker thread; the caller (DownloadHelper) moves them to the main one.
package com.allenliu.versionchecklib.core.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Streams a successful response body into path/name, reporting whole-percent progress only when
 * the body length is known and the percentage changes, and calls onSuccess after the response is
 * closed; a read or write error deletes the partial file.
 */
public abstract class FileCallBack implements Callback {
    private final String path;
    private final String name;

    public FileCallBack(String path, String name) {
        this.path = path;
        this.name = name;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onDownloadFailed();
    }

    @Override
    public void onResponse(Call call, Response response) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            response.close();
            onDownloadFailed();
            return;
        }
        File dir = new File(path);
        dir.mkdirs();
        File file = new File(dir, name);
        long total = body.contentLength();
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    int progress = (int) (done * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        onDownloading(progress);
                    }
                }
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
            onDownloadFailed();
            return;
        } finally {
            response.close();
        }
        onSuccess(file, call, response);
    }

    public abstract void onSuccess(File file, Call call, Response response);

    public abstract void onDownloading(int progress);

    public abstract void onDownloadFailed();
}
