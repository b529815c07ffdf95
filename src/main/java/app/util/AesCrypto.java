/*
 * Encrypts a UTF-8 string with AES in ECB mode with PKCS5 padding, returning raw cipher bytes, and
 * decrypts text that Decoder first turns back into cipher bytes. Both methods use the key string's
 * bytes directly as the AES key, so the key must be 16, 24 or 32 bytes long or Cipher.init throws
 * InvalidKeyException.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * AES加密
     */
    public static byte[] encrypt(String data, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = new SecretKeySpec(key.getBytes(), "AES").getEncoded();
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // Padding rounds the output up to the next 16-byte block: a 5-byte input gives 16 bytes,
        // and a 16-byte input gives 32.
        byte[] enBytes = cipher.doFinal(data.getBytes("UTF-8"));
        return enBytes;
    }

    /**
     * AES解密
     */
    public static String decrypt(String data, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // The input here is text, not raw cipher bytes, so the byte array from encrypt has to be
        // put into the form that Decoder reverses before it is passed in.
        byte[] content = Decoder.getInstance().decode(data);
        byte[] enBytes = cipher.doFinal(content);
        // The plaintext bytes are turned into a string with the platform default charset, while
        // encrypt encodes its input as UTF-8.
        return new String(enBytes);
    }
}
