/*
 * Splits a code text into prefix and code, and decodes the code either whole as version 1 or,
 * failing that, as version 3 after a six-character header. It then reads the version byte, the key
 * id and the trailing signature into a CodeInfo.
 */
package com.selratro.jzsy.code;

import org.apache.commons.lang3.ArrayUtils;

import sdk.crypto.softkey.codec.QrCodec;
import sdk.crypto.softkey.util.HexUtil;

/**
 * 码解析。码文本为 [前缀，到最后一个 '/' 为止][码]；码为 URL 安全 Base64（无填充）的码体，
 * 版本 3 的码前另有 6 位头。码体：[版本 1 字节][签名密钥 id 8 字节][数据][签名 29 字节]，
 * 签名按 CheckUtil 的格式在前面加上长度 {0, 0, 0, 33}。
 */
public final class CodeParserFactory {
    public static final int SIGN_LENGTH = 29;
    public static final int HEADER_LENGTH = 6;
    public static final byte[] LEFT_S = {0, 0, 0, 33};

    /**
     * 不是这种格式的码返回 null
     */
    public static CodeInfo parseCode(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // With no '/', lastIndexOf returns -1, so the prefix is empty and the whole text is the
        // code.
        int slash = text.lastIndexOf('/');
        String prefix = text.substring(0, slash + 1);
        String code = text.substring(slash + 1);
        byte[] body = decode(code);
        String header = "";
        // Version 1 is tried first on the full code; anything else, including a code that does not
        // decode, falls back to the version 3 reading.
        if (body == null || body[0] != 1) {
            body = code.length() > HEADER_LENGTH ? decode(code.substring(HEADER_LENGTH)) : null;
            if (body == null || body[0] != 3) {
                return null;
            }
            header = code.substring(0, HEADER_LENGTH);
        }
        CodeInfo info = new CodeInfo();
        info.prefix = prefix;
        info.header = header;
        info.qrCode = code;
        info.version = String.valueOf(body[0]);
        // Bytes 1 to 8 (end index 9 is exclusive) are the key id, turned into hex text.
        info.ccksId = HexUtil.toHex(ArrayUtils.subarray(body, 1, 9));
        // The last 29 bytes follow the 4-byte length prefix, giving a 33-byte sign.
        info.sign = ArrayUtils.addAll(LEFT_S, ArrayUtils.subarray(body, body.length - SIGN_LENGTH, body.length));
        return info;
    }

    /**
     * 码体至少要有版本、密钥 id 和签名
     */
    public static byte[] decode(String code) {
        try {
            byte[] body = QrCodec.decode(code);
            // The 38-byte minimum (1 version, 8 key id, 29 signature) keeps the body[0] check and
            // the subarray ranges in parseCode within bounds.
            return body.length >= 1 + 8 + SIGN_LENGTH ? body : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
