/*
 * Event holding an integer error code and a message, with Lombok-generated accessors.
 */
package com.dratavel.galleren.event;

import lombok.Data;

@Data
public class ReqJzFailEvent {
    public int errorCode;
    public String msg;

    public ReqJzFailEvent(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
