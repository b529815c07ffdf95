/*
 * Stand-in for Tencent COS's COSXMLUploadTask (com.tencent.cos.xml.transfer.COSXMLUploadTask),
 * written from FeedBackFragment and SharePresenter (setCosXmlProgressListener,
 * setCosXmlResultListener). It really uploads: one HTTP PUT of the file with OkHttp to
 * http(s)://<bucket>.cos.<region>.myqcloud.com/<cosPath> (the run's hosts setting points those names
 * at the stand-in server), carrying the session token of the credentials as x-cos-security-token.
 * On a 2xx answer the result's accessUrl is that URL. The listeners are told on the main thread,
 * so ones set right after upload() returns hear every report.
 */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one local file with a single asynchronous HTTP PUT. start() checks the file and the
 * credentials, builds the object URL from the bucket, region and path, and queues the call on one
 * shared OkHttp client. Every outcome is posted to the main thread, and the volatile listener
 * fields are read only when it is delivered.
 */
public final class COSXMLUploadTask {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    void start() {
        final File file = srcPath == null ? null : new File(srcPath);
        if (file == null || !file.isFile()) {
            fail(new CosXmlClientException("upload file does not exist: " + srcPath), null);
            return;
        }
        String token = null;
        try {
            QCloudCredentials credentials = service.getCredentialProvider().getCredentials();
            if (credentials instanceof SessionQCloudCredentials) {
                token = ((SessionQCloudCredentials) credentials).getToken();
            }
        } catch (QCloudClientException e) {
            fail(new CosXmlClientException("no credentials: " + e.getMessage(), e), null);
            return;
        }
        CosXmlServiceConfig config = service.getConfig();
        String key = request.getCosPath().startsWith("/") ? request.getCosPath().substring(1) : request.getCosPath();
        final HttpUrl url = new HttpUrl.Builder()
                .scheme(config.isHttps() ? "https" : "http")
                .host(request.getBucket() + ".cos." + config.getRegion() + ".myqcloud.com")
                .addPathSegments(key)
                .build();
        String type = URLConnection.guessContentTypeFromName(file.getName());
        Request.Builder put = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        if (token != null) {
            put.header("x-cos-security-token", token);
        }
        CLIENT.newCall(put.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(new CosXmlClientException("upload failed: " + e.getMessage(), e), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String body = response.body() != null ? response.body().string() : "";
                response.close();
                if (code / 100 != 2) {
                    fail(null, new CosXmlServiceException("upload refused: HTTP " + code + " " + body, code));
                    return;
                }
                final CosXmlResult result = new CosXmlResult(url.toString());
                final long length = file.length();
                // Unlike the SDK, which reports progress as bytes are sent, this reports it just
                // once, and only after a 2xx answer, with complete equal to target, both being the
                // file's length.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CosXmlProgressListener progress = progressListener;
                        if (progress != null) {
                            progress.onProgress(length, length);
                        }
                        CosXmlResultListener listener = resultListener;
                        if (listener != null) {
                            listener.onSuccess(request, result);
                        }
                    }
                });
            }
        });
    }

    private void fail(final CosXmlClientException clientException, final CosXmlServiceException serviceException) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CosXmlResultListener listener = resultListener;
                if (listener != null) {
                    listener.onFail(request, clientException, serviceException);
                }
            }
        });
    }
}
