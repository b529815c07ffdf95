/*
 * Encrypts and decrypts with Triple DES in ECB mode without cipher padding, plus hex helpers. Both
 * cipher methods zero-pad the input up to a multiple of 8 bytes and stretch a 16-byte key to 24
 * bytes. They return an empty array instead of throwing on any failure.
 */
package com.selratro.jzsy.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 3DES加密解密
 */
public final class ThreeDes {
    public static final int ZERO = 0;
    public static final int TWO = 2;
    public static final int EIGHT = 8;
    public static final int SIXTEEN = 16;
    public static final int TWENTY_FOUR = 24;
    public static Logger logger = LoggerFactory.getLogger(ThreeDes.class);
    /**
     * 此方式默认会对数据填充0
     */
    public static final String TRI_DES = "DESede/ECB/NoPadding";
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /**
     * 将字节数组转化为字符串的HEX编码
     */
    public static String byte2hex(final byte[] arrB) {
        StringBuilder sb = new StringBuilder();
        for (int i = ZERO; i < arrB.length; i++) {
            final String strTmp = Integer.toHexString(arrB[i] & 0xFF);
            for (int j = strTmp.length(); j < TWO; j++) {
                sb.append("0");
            }
            sb.append(strTmp);
        }
        return sb.toString();
    }

    public static byte[] decryptMode(final byte[] byteKey, final byte[] byteResource) {
        try {
            final byte[] key = new byte[TWENTY_FOUR]; // 24字节的密钥

            // Rounds the length up to a multiple of 8, e.g. 13 bytes become 16 with three trailing
            // zeros. Empty input leaves byteTmp null, so the copy throws and the empty array is
            // returned.
            int len = byteResource.length;
            if (byteResource.length % EIGHT != 0) {
                len = byteResource.length - byteResource.length % EIGHT + EIGHT;
            }

            byte[] byteTmp = null;
            if (len != 0) {
                byteTmp = new byte[len];
            }

            for (int i = 0; i < len; i++) {
                byteTmp[i] = ZERO;
            }
            System.arraycopy(byteResource, 0, byteTmp, 0, byteResource.length);

            // A 16-byte key becomes K1 K2 K1 by repeating its first 8 bytes. Any other key needs
            // at least 24 bytes, of which only the first 24 are used, or the copy throws.
            if (byteKey.length == SIXTEEN) {
                System.arraycopy(byteKey, 0, key, 0, byteKey.length);
                System.arraycopy(byteKey, 0, key, SIXTEEN, EIGHT);
            } else {
                System.arraycopy(byteKey, 0, key, 0, TWENTY_FOUR);
            }
            final DESedeKeySpec spec = new DESedeKeySpec(key);
            final SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DESede");
            final SecretKey secretKey = secretKeyFactory.generateSecret(spec);
            final Cipher cipher = Cipher.getInstance(TRI_DES);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // The plaintext keeps any zero bytes that padded it before encryption; callers must
            // strip them themselves.
            final byte[] byteFinal = cipher.doFinal(byteTmp);
            return byteFinal;
        } catch (Exception e) {
            logger.error("decryptMode Error", e);
            return EMPTY_BYTE_ARRAY;
        }
    }

    /**
     * Same padding and key rules as decryptMode; the ciphertext length is the padded length, so 13
     * bytes encrypt to 16.
     */
    public static byte[] encryptMode(final byte[] byteKey, final byte[] byteSource) {
        try {
            final byte[] key = new byte[TWENTY_FOUR]; // 24字节的密钥
            int len = byteSource.length;
            if (byteSource.length % EIGHT != 0) {
                len = byteSource.length - byteSource.length % EIGHT + EIGHT;
            }
            byte[] byteTmp = null;
            if (len != 0) {
                byteTmp = new byte[len];
            }
            for (int i = 0; i < len; i++) {
                byteTmp[i] = ZERO;
            }

            System.arraycopy(byteSource, 0, byteTmp, 0, byteSource.length);

            if (byteKey.length == SIXTEEN) {
                System.arraycopy(byteKey, 0, key, 0, byteKey.length);
                System.arraycopy(byteKey, 0, key, SIXTEEN, EIGHT);
            } else {
                System.arraycopy(byteKey, 0, key, 0, TWENTY_FOUR);
            }
            final DESedeKeySpec spec = new DESedeKeySpec(key);
            final SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DESede");
            final SecretKey secretKey = secretKeyFactory.generateSecret(spec);
            final Cipher cipher = Cipher.getInstance(TRI_DES);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            final byte[] byteFinal = cipher.doFinal(byteTmp);
            return byteFinal;
        } catch (Exception e) {
            logger.error("encryptMode Error", e);
            return EMPTY_BYTE_ARRAY;
        }
    }


    /**
     * Null or under two characters gives an empty array. An odd trailing character is dropped, so
     * "ABC" gives one byte 0xAB. A non-hex pair throws NumberFormatException, which is not caught.
     */
    public static byte[] hexToBytes(final String strSource) {
        if (strSource == null) {
            return EMPTY_BYTE_ARRAY;
        }
        if (strSource.length() < TWO) {
            return EMPTY_BYTE_ARRAY;
        }
        final byte[] bytes = new byte[strSource.length() / TWO];
        for (int i = ZERO; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(strSource.substring(i * TWO, i * TWO + TWO), SIXTEEN);
        }
        return bytes;
    }
}
