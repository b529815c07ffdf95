/*
 * The SoftkeyImpl subclass that SoftkeyFactory creates on each cache miss; the constructor may
 * throw SecurityLibExecption.
 */
package h.d0.softkey;

import com.selratro.ccks.exceptions.SecurityLibExecption;

public class RegisteredSoftkey extends SoftkeyImpl {
    public RegisteredSoftkey(byte[] key, SoftkeyContext user, String password) throws SecurityLibExecption {
        super(key, user, password);
        String cacheKey = SoftkeyFactory.buildCacheKey(key, password);
    }

}
