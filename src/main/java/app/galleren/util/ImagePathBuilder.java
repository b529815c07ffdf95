/*
 * Builds random storage paths for images: a folder prefix chosen by type, two random alphanumeric
 * segments, then the file name and suffix.
 */
package app.galleren.util;

import java.util.Random;

public class ImagePathBuilder {
    public static String randomString(int n) {
        Random r = new Random();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++) {
            // The bound of 62 equals the alphabet's length, so every index is valid; an n of zero
            // or less yields an empty string.
            char c = str.charAt(r.nextInt(62));
            sb.append(c);
        }
        return sb.toString();
    }

    public static String buildPath(String type, String suffix, String fileName) {
        StringBuffer sb = new StringBuffer();
        String end = ".jpg";
        if (suffix != null)
            end = suffix;
        // Example: type "005", null suffix and file "a" give /feedback/ + 4 chars + / + 16 chars +
        // /a.jpg; any other type uses /jz_detail/.
        String randon = randomString(4) + "/" + randomString(16) + "/" + fileName + end;
        String mid = "/jz_detail/";
        if (type.equals("001") || type.equals("005")) {
            mid = type.equals("005") ? "/feedback/" : "/jz_detail/";
        }
        sb.append(mid).append(randon);
        return sb.toString();
    }
}
