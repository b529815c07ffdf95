// Stand-in for OkGo 3.0.4's com.lzy.okgo.exception.HttpException (library not served): an HTTP
// answer the call counts as failed (404 or 5xx).
package com.lzy.okgo.exception;

import com.lzy.okgo.model.Response;

public class HttpException extends RuntimeException {
    private transient Response<?> response;
    private int code;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
        this.response = response;
        this.code = response.code();
    }

    public int code() {
        return code;
    }

    public Response<?> response() {
        return response;
    }
}
