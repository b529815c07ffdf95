package app.util;

import android.util.Base64;

/**
 * Turns the Base64 text of a cipher text back into its bytes.
 */
public final class Decoder {
    private static final Decoder INSTANCE = new Decoder();

    private Decoder() {
    }

    public static Decoder getInstance() {
        return INSTANCE;
    }

    public byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
