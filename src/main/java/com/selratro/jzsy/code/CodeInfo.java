/*
 * Holds the parts of a parsed code, which CodeParserFactory.parseCode fills directly through the
 * public fields; the getters return those fields, and getSign hands out the array itself.
 */
package com.selratro.jzsy.code;

/**
 * 解析后的码：前缀、头、码体、版本、签名密钥 id 与签名
 */
public class CodeInfo {
    public String prefix;
    public String header;
    public String qrCode;
    public String version;
    public String ccksId;
    public byte[] sign;

    public String getPrefix() {
        return prefix;
    }

    public String getHeader() {
        return header;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getVersion() {
        return version;
    }

    public String getCcksId() {
        return ccksId;
    }

    public byte[] getSign() {
        return sign;
    }
}
