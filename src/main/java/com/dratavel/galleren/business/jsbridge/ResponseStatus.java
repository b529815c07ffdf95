package com.dratavel.galleren.business.jsbridge;

/**
 * Status answered to the H5 page through IResponseStatusCallback.callbackStatus.
 */
public class ResponseStatus {
    public int code;
    public String msg;

    public ResponseStatus() {
    }

    public ResponseStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
