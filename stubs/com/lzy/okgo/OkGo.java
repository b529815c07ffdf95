// Stand-in for OkGo 3.0.4's com.lzy.okgo.OkGo (library not served): the global settings the app
// sets in BaseApplication.initHttp (OkHttpClient, common headers and params, retry count) and the
// entry point for requests. Every request goes out through the OkHttpClient given here.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private Application context;
    private Handler mDelivery;
    private OkHttpClient okHttpClient;
    private HttpParams mCommonParams;
    private HttpHeaders mCommonHeaders;
    private int mRetryCount = 3;
    private CacheMode mCacheMode = CacheMode.NO_CACHE;

    private static final class Holder {
        private static final OkGo INSTANCE = new OkGo();
    }

    private OkGo() {
        Looper main = Looper.getMainLooper();
        mDelivery = main == null ? null : new Handler(main);
    }

    public static OkGo getInstance() {
        return Holder.INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Context getContext() {
        return context;
    }

    /** Callbacks are delivered on the main thread, or on the calling thread when there is none. */
    public void runOnUiThread(Runnable runnable) {
        // When already on the main thread the runnable runs at once, before this method returns;
        // OkGo itself always posts it to its main-thread handler, so there it runs later.
        if (mDelivery == null || Looper.myLooper() == mDelivery.getLooper()) {
            runnable.run();
        } else {
            mDelivery.post(runnable);
        }
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        if (okHttpClient == null) throw new NullPointerException("okHttpClient == null");
        this.okHttpClient = okHttpClient;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // Without setOkHttpClient the fallback is a bare OkHttpClient with OkHttp's own
            // defaults, built on first use; OkGo builds its default client up front in its
            // constructor, with its own logging interceptor and longer timeouts.
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }

    public OkGo setRetryCount(int retryCount) {
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must > 0");
        mRetryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public OkGo addCommonParams(HttpParams commonParams) {
        if (mCommonParams == null) mCommonParams = new HttpParams();
        mCommonParams.put(commonParams);
        return this;
    }

    public HttpParams getCommonParams() {
        return mCommonParams;
    }

    public OkGo addCommonHeaders(HttpHeaders commonHeaders) {
        if (mCommonHeaders == null) mCommonHeaders = new HttpHeaders();
        mCommonHeaders.put(commonHeaders);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }
}
