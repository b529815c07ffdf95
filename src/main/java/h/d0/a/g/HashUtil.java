/*
 * Computes an MD5 digest of bytes, or of a string's UTF-8 bytes, and formats each digest byte as
 * two hex characters, giving 32 characters in all.
 */
package h.d0.a.g;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex; SoftkeyFactory builds its context cache keys with them.
 */
public final class HashUtil {

    public static String hash(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x keeps the leading zero, so byte 0x0a becomes "0a", and a negative byte such
                // as -1 is formatted as "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this branch only turns the checked
            // exception into an unchecked one for callers.
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return hash(text.getBytes(StandardCharsets.UTF_8));
    }
}
