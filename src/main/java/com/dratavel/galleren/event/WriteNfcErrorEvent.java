/*
 * NFC write error details; with no constructor, fields start null or 0 until set directly or
 * through Lombok setters.
 */
package com.dratavel.galleren.event;

import lombok.Data;

@Data
public class WriteNfcErrorEvent {
    public String key;
    public int code;
    public String error;
    public String uid;
    public String qrcode;
    public String rand;
    public String token;
    public String ver_info;

}
