// Stand-in for OkGo 3.0.4's com.lzy.okgo.request.base.Request (library not served): one request's
// settings. It starts from OkGo's common params, common headers and retry count; headers given
// to it are added after (and override) the common ones.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.AdapterParam;
import com.lzy.okgo.adapter.CacheCall;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> implements Serializable {
    protected String url;
    protected int retryCount;
    protected CacheMode cacheMode;
    protected String cacheKey;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected transient Converter<T> converter;

    /**
     * OkGo's constructor also adds Accept-Language and User-Agent headers here. This stub copies
     * only the common params, the common headers, the retry count and the cache mode.
     */
    public Request(String url) {
        this.url = url;
        OkGo go = OkGo.getInstance();
        if (go.getCommonParams() != null) params.put(go.getCommonParams());
        if (go.getCommonHeaders() != null) headers.put(go.getCommonHeaders());
        retryCount = go.getRetryCount();
        cacheMode = go.getCacheMode();
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** Without an explicit key the url is the cache key. */
    public String getCacheKey() {
        return cacheKey != null ? cacheKey : url;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public HttpParams getParams() {
        return params;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public Call<T> adapt() {
        return new CacheCall<>(this);
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(new CacheCall<>(this), null);
    }

    public <E> E adapt(AdapterParam param, CallAdapter<T, E> adapter) {
        return adapter.adapt(new CacheCall<>(this), param);
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request generateRequest(RequestBody requestBody);

    protected Headers generateHeaders() {
        Headers.Builder builder = new Headers.Builder();
        for (String name : headers.getNames()) {
            builder.set(name, headers.get(name));
        }
        return builder.build();
    }

    /** A new OkHttp call for this request, through OkGo's client. */
    public okhttp3.Call getRawCall() {
        okhttp3.Request request = generateRequest(generateRequestBody());
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        return client.newCall(request);
    }
}
