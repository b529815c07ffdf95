/*
 * Hashes a string with MD5 and renders the 16-byte digest as lowercase hex. md5 returns all 32
 * characters and md5Short only the first 16, which come from the first 8 digest bytes. Both return
 * null instead of throwing when anything fails, including a null input.
 */
package app.cache;

import java.security.MessageDigest;

public class Md5Util {

    public static final String md5(final String paramStr) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes the same
            // only where that charset matches.
            messagedigest.update(paramStr.getBytes());
            StringBuffer stringbuffer = new StringBuffer();
            byte digestBytes[] = messagedigest.digest();
            for (int i = 0; i < digestBytes.length; i++) {
                // A Java byte is signed. Adding 256 maps it to 0..255, e.g. -16 becomes 240,
                // written as "f0".
                int j = digestBytes[i];
                if (j < 0)
                    j += 256;
                // Values below 16 would give one hex digit, so a leading "0" keeps each byte at
                // two characters, e.g. 5 becomes "05".
                if (j < 16)
                    stringbuffer.append("0");
                stringbuffer.append(Integer.toHexString(j));
            }

            return stringbuffer.toString();
        } catch (Exception exception) {
            return null;
        }
    }

    public static String md5Short(final String paramStr) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(paramStr.getBytes());
            StringBuffer stringbuffer = new StringBuffer();
            byte digestBytes[] = messagedigest.digest();
            for (int i = 0; i < digestBytes.length; i++) {
                int j = digestBytes[i];
                if (j < 0)
                    j += 256;
                if (j < 16)
                    stringbuffer.append("0");
                stringbuffer.append(Integer.toHexString(j));
            }

            // Keeps characters 0 to 15 of the 32-character hex string, the first half of the
            // digest.
            return stringbuffer.toString().substring(0, 16);
        } catch (Exception exception) {
            return null;
        }
    }
}
