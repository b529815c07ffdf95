/*
 * Provides AES encryption and decryption of strings in CBC mode with PKCS5 padding, plus SHA-1 hex
 * digests, through a lazily created shared instance. encryptAes turns UTF-8 text into Base64
 * ciphertext, and decryptAes reverses it when given the same password and IV strings. The key and
 * IV are the raw bytes of those strings. The password must therefore give 16, 24 or 32 bytes and
 * the IV 16 bytes, or cipher init throws.
 */
package app.cache;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    public static volatile CryptoHelper instance;

    /**
     * Double-checked locking. The volatile field lets a thread that skips the lock still see a
     * fully built instance, and the second null check stops two threads that both passed the first
     * check from each creating one.
     */
    public static CryptoHelper getInstance() {
        if (instance == null) {
            synchronized (CryptoHelper.class) {
                if (instance == null) {
                    instance = new CryptoHelper();
                }
            }
        }
        return instance;
    }

    public String encryptAes(String plainText, String password, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        // Base64.DEFAULT inserts line breaks in long output.
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public String decryptAes(String cipherText, String password, String iv) throws Exception {
        byte[] raw = password.getBytes(StandardCharsets.US_ASCII);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        // A wrong key or IV usually surfaces as a padding exception from doFinal.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        byte[] original = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(original, StandardCharsets.UTF_8);
    }

    public static String sha1Hex(String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] resultBytes = messageDigest.digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < resultBytes.length; i++) {
                // Masking with 255 maps the signed byte to 0..255, so -1 becomes ff rather than
                // ffffffff. Single digits such as a get a leading 0, which keeps two characters
                // per byte and 40 characters in all for the 20-byte digest.
                String hexDigit = Integer.toHexString(resultBytes[i] & 255);
                if (hexDigit.length() == 1) {
                    stringBuilder.append('0');
                }
                stringBuilder.append(hexDigit);
            }
            return stringBuilder.toString();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
