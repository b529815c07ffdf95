/*
 * Event holding a numeric code and a message; Lombok @Data adds accessors.
 */
package com.dratavel.galleren.event;

import lombok.Data;

@Data
public class RetryLoginEvent {

    public int code;
    public String msg;

    public RetryLoginEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
