package start;

import org.robolectric.annotation.Implements;

/**
 * Replaces Robolectric's ShadowBasicTagTechnology (whose connect() only sets a flag and never asks
 * the tag's NFC service), so the framework's own NfcA/NfcV/MifareClassic/... code runs against the
 * tag's service (stubs/chip/VirtualChip in the runs). It implements nothing on purpose.
 */
@Implements(className = "android.nfc.tech.BasicTagTechnology")
public class ShadowTagTechnology {
}
