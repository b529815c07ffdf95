/*
 * Event pairing a string key with a related WriteNfcErrorEvent; Lombok @Data adds accessors.
 */
package com.dratavel.galleren.event;

import lombok.Data;

@Data
public class ChipCodeExistEvent {
    public String key;
    public WriteNfcErrorEvent errorEvent;

    public ChipCodeExistEvent(String key, WriteNfcErrorEvent errorEvent) {
        this.key = key;
        this.errorEvent = errorEvent;
    }
}
