/*
 * Carries one code to be checked as a value fixed at construction: the kind of source (QR code,
 * RFID or ECC) together with the code text, chip UID and MAC, all read through the getters.
 */
package com.selratro.jzsy.utils;

/**
 * 待核验的码：来源类型、码、芯片 UID 与 MAC
 */
public class CheckInfo {

    public enum CheckInfoType {
        QRCODE,
        RFID,
        ECC
    }

    public final CheckInfoType type;
    public final String code;
    public final String uid;
    public final String mac;

    public CheckInfo(CheckInfoType type, String code, String uid, String mac) {
        this.type = type;
        this.code = code;
        this.uid = uid;
        this.mac = mac;
    }

    public CheckInfoType getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getUid() {
        return uid;
    }

    public String getMac() {
        return mac;
    }
}
