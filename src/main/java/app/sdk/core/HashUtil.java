/*
 * Computes MD5 digests of strings, either as raw bytes or as lowercase hex text, encoding input
 * with the platform default charset.
 */
package app.sdk.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class HashUtil {

    /**
     * Uppercase digits; md5Hex lowercases the finished string.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String md5Hex(String requestBody) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] md5Bytes = messageDigest.digest(requestBody.getBytes());
        //将md5Bytes转换为十六进制的文本
        StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
        // Each byte widens to a sign-extended int, so it is masked first. For example, byte -1
        // becomes 255, which maps to "FF" and ends as "ff".
        for (int i : md5Bytes) {
            int val = i & 0xFF;
            hexValue.append(HEX_DIGITS[val >> 4 & 0xF]);
            hexValue.append(HEX_DIGITS[val & 0xF]);
        }
        return hexValue.toString().toLowerCase(Locale.getDefault());
    }

    /**
     * Returns the 16 raw digest bytes, suitable as an AES-128 key or IV.
     */
    public static byte[] md5Bytes(String requestBody) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        return messageDigest.digest(requestBody.getBytes());
    }
}
