package com.dratavel.galleren.net.model;

import com.dratavel.galleren.base.BaseBean;

import java.io.Serializable;

/**
 * An answer read only for its result code and message ({code, msg}); any data is ignored.
 */
public class SimpleResponse implements Serializable {
    public int code;
    public String msg;

    /**
     * The same code and message as a BaseBean with no payload.
     */
    public BaseBean<Void> toZxResponse() {
        BaseBean<Void> bean = new BaseBean<>();
        bean.setCode(code);
        bean.setMsg(msg);
        return bean;
    }
}
