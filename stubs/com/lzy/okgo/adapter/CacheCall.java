// Stand-in for OkGo 3.0.4's com.lzy.okgo.adapter.CacheCall (library not served): runs a Request
// through OkHttp, blocking (execute()) or enqueued (execute(Callback), callbacks on the main
// thread). A 404 or 5xx answer is an HttpException; other answers go through the converter. A
// timeout is retried up to the request's retry count. With CacheMode.REQUEST_FAILED_READ_CACHE a
// converted body is kept under the cache key (in memory, for the life of the process) and handed
// back when a later request with that key fails.
package com.lzy.okgo.adapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheCall<T> implements Call<T> {
    /**
     * Entries here never expire and are never evicted, so a body stored once can answer every
     * later failed request with the same key; OkGo's own cache entries carry a cache time.
     */
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    private final Request<T, ? extends Request> request;
    private volatile boolean canceled;
    private boolean executed;
    private volatile okhttp3.Call rawCall;
    private int currentRetryCount;

    public CacheCall(Request<T, ? extends Request> request) {
        this.request = request;
    }

    @Override
    public Response<T> execute() throws Exception {
        markExecuted();
        Response<T> response = requestNetworkSync(request.getConverter());
        if (!response.isSuccessful()) {
            Response<T> cached = readCache(response);
            if (cached != null) return cached;
        }
        return response;
    }

    @Override
    public void execute(final Callback<T> callback) {
        markExecuted();
        final Converter<T> converter = request.getConverter() != null ? request.getConverter() : callback;
        OkGo.getInstance().runOnUiThread(() -> callback.onStart(request));
        rawCall = request.getRawCall();
        if (canceled) rawCall.cancel();
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (e instanceof SocketTimeoutException && currentRetryCount < request.getRetryCount() && !canceled) {
                    currentRetryCount++;
                    rawCall = request.getRawCall();
                    rawCall.enqueue(this);
                    return;
                }
                deliver(callback, Response.<T>error(false, call, null, e));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                deliver(callback, handleResponse(call, response, converter));
            }
        });
    }

    private void deliver(Callback<T> callback, Response<T> response) {
        Response<T> cached = response.isSuccessful() ? null : readCache(response);
        OkGo.getInstance().runOnUiThread(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else if (cached != null) {
                callback.onCacheSuccess(cached);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }

    private Response<T> requestNetworkSync(Converter<T> converter) {
        while (true) {
            rawCall = request.getRawCall();
            if (canceled) rawCall.cancel();
            try {
                return handleResponse(rawCall, rawCall.execute(), converter);
            } catch (SocketTimeoutException e) {
                if (currentRetryCount < request.getRetryCount() && !canceled) {
                    currentRetryCount++;
                    continue;
                }
                return Response.error(false, rawCall, null, e);
            } catch (Throwable e) {
                return Response.error(false, rawCall, null, e);
            }
        }
    }

    private Response<T> handleResponse(okhttp3.Call call, okhttp3.Response raw, Converter<T> converter) {
        int code = raw.code();
        if (code == 404 || code >= 500) {
            raw.close();
            return Response.error(false, call, raw, new HttpException(Response.error(false, call, raw, null)));
        }
        try {
            T body = converter.convertResponse(raw);
            if (request.getCacheMode() == CacheMode.REQUEST_FAILED_READ_CACHE && body != null) {
                CACHE.put(request.getCacheKey(), body);
            }
            return Response.success(false, body, call, raw);
        } catch (Throwable e) {
            raw.close();
            return Response.error(false, call, raw, e);
        }
    }

    @SuppressWarnings("unchecked")
    private Response<T> readCache(Response<T> failed) {
        if (request.getCacheMode() != CacheMode.REQUEST_FAILED_READ_CACHE) return null;
        Object body = CACHE.get(request.getCacheKey());
        return body == null ? null : Response.success(true, (T) body, failed.getRawCall(), null);
    }

    private synchronized void markExecuted() {
        if (executed) throw new IllegalStateException("Already executed!");
        executed = true;
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) call.cancel();
    }

    @Override
    public boolean isCanceled() {
        if (canceled) return true;
        okhttp3.Call call = rawCall;
        return call != null && call.isCanceled();
    }

    @Override
    public Call<T> clone() {
        return new CacheCall<>(request);
    }

    @Override
    public Request getRequest() {
        return request;
    }
}
