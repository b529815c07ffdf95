/*
 * Stand-in for the softkey SDK's code codec (sdk.crypto.softkey.codec.QrCodec): a code's text is
 * its bytes in URL-safe Base64 without padding, the form the app gives chip payloads. Only the
 * member the app calls; throws IllegalArgumentException on text that is not such Base64.
 */
package sdk.crypto.softkey.codec;

import java.util.Base64;

public class QrCodec {

    public static byte[] decode(String text) {
        return Base64.getUrlDecoder().decode(text);
    }
}
