/*
 * Event holding only a string key, with Lombok-generated accessors.
 */
package com.dratavel.galleren.event;

import lombok.Data;

@Data
public class UnConnectInSplashEvent {
    public String key;
    public UnConnectInSplashEvent(String key) {
        this.key = key;
    }
}
