/*
 * Declares what callers use from a soft-key context: a password-based signature check and the
 * native JNA Pointer.
 */
package h.d0.softkey;

import com.sun.jna.Pointer;
import com.selratro.ccks.exceptions.SecurityLibExecption;

public interface SoftkeyContext {
    boolean verifySign(int uiSignHashAlg, String password, byte[] ciphers, byte[] signs);
    Pointer getPointer() throws SecurityLibExecption;
}
