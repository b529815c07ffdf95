package start;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implements;

/**
 * Replaces Robolectric's ShadowIsoDep (no real constructor, canned transceive answers), so IsoDep
 * talks to the tag's NFC service like the other techs. It implements nothing on purpose.
 */
@Implements(IsoDep.class)
public class ShadowIsoDepTechnology {
}
