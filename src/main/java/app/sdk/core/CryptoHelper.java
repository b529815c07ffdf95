/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS5 padding, carrying ciphertext as
 * URL-safe Base64 text, and computes SHA-1 digests as lowercase hex. Key and IV come from the
 * caller. One shared instance serves all calls, and it holds no state between them.
 */
package app.sdk.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密帮助类
 */
public final class CryptoHelper {
    public static volatile CryptoHelper instance = null;

    public static CryptoHelper getInstance() {
        if (CryptoHelper.instance == null) {
            synchronized (CryptoHelper.class) {
                if (CryptoHelper.instance == null) {
                    CryptoHelper.instance = new CryptoHelper();
                }
            }
        }
        return CryptoHelper.instance;
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE and flag 8 is Base64.URL_SAFE. Without NO_WRAP the output
     * contains line breaks. The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init
     * throws.
     */
    public String encrypt(String plainText, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(1, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), 8);
    }

    /**
     * This reverses encrypt and must get the same key and IV. Mode 2 is DECRYPT_MODE. A mismatch
     * usually throws on padding and otherwise yields garbage text.
     */
    public String decrypt(String cipherText, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(2, secretKey, new IvParameterSpec(iv));
        byte[] plainBytes = c.doFinal(Base64.decode(cipherText, 8));
        return new String(plainBytes, StandardCharsets.UTF_8);
    }

    /**
     * Returns 40 lowercase hex characters. Checked digest errors are rethrown unchecked.
     */
    public String sha1(String str) {
        try {
            byte[] shaBytes = MessageDigest.getInstance("SHA1").digest(str.getBytes(StandardCharsets.UTF_8));

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < shaBytes.length; i++) {
                String hex = Integer.toHexString(shaBytes[i] & 0xff);
                // This pads single-digit bytes, so 0x0a becomes "0a" rather than "a", keeping each
                // byte at two characters.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
