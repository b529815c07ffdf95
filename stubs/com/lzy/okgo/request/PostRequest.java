// Stand-in for OkGo 3.0.4's com.lzy.okgo.request.PostRequest (library not served): an HTTP POST.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

import okhttp3.RequestBody;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(RequestBody requestBody) {
        return new okhttp3.Request.Builder()
                .url(generateUrl())
                .headers(generateHeaders())
                .post(requestBody)
                .build();
    }
}
