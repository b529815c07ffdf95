/*
 * Wraps one native soft-key context reached through the ISoftkey JNA binding. The constructor
 * takes the write lock, creates the context, chained to a parent context's pointer when one is
 * given, and throws when the native call returns null. It then fills ids through loadIds.
 * verifySign takes the read lock, so several checks can run together but never while the write
 * lock is held. It returns false when closed is set or the native check returns a nonzero status,
 * which it logs.
 */
package h.d0.softkey;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.selratro.ccks.ISoftkey;
import com.selratro.ccks.exceptions.SecurityLibExecption;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoftkeyImpl implements SoftkeyContext {
    public static Logger logger = LoggerFactory.getLogger(SoftkeyFactory.class);
    public static int bufferSize = 512;
    public Pointer context;
    public ISoftkey softkey = ISoftkey.INSTANCE;
    public final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    public final Lock readLock = rwLock.readLock();
    public final Lock writeLock = rwLock.writeLock();
    public boolean closed = false;
    /**
     * Ids read from the native context in index order; loadIds clears and rebuilds this list.
     */
    public List<String> ids;

    @Override
    public boolean verifySign(int uiSignHashAlg, String password, byte[] ciphers, byte[] signs) {
        try {
            readLock.lock();
            if (closed) return false;
            // getBytes uses the platform default charset, so the bytes passed for a non-ASCII
            // password depend on the JVM's encoding.
            int ret = softkey.softkey_sign_check(context, password.getBytes(), password.getBytes().length, uiSignHashAlg, signs, signs.length, 3, 1, ciphers, ciphers.length);
            if (ret != 0) {
                logger.error("sign check failed.{}", ret);
                return false;
            }
            return true;
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public Pointer getPointer() throws SecurityLibExecption {
        return context;
    }

    public SoftkeyImpl(byte[] keyBytes, SoftkeyContext softKeyContext, String pptPassword) throws SecurityLibExecption {
        try {
            writeLock.lock();
            if (softKeyContext == null) {
                this.context = softkey.softkey_create_context(keyBytes, keyBytes.length, null, pptPassword);
            } else {
                this.context = softkey.softkey_create_context(keyBytes, keyBytes.length, softKeyContext.getPointer(), pptPassword);
            }
            // A null native handle aborts construction, so ids is never filled for a failed
            // context.
            if (this.context == null) {
                throw new SecurityLibExecption("init error");
            }
            int ret = softkey.softkey_get_domain(context);
            ret = softkey.softkey_get_first_id(context);
            ids = new ArrayList<>();
            loadIds();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Zero means success; any other native status becomes a SecurityLibExecption that carries the
     * action name and the code.
     */
    public static void checkResult(String action, int ret) throws SecurityLibExecption {
        if (ret != 0) throw new SecurityLibExecption(action, ret);
    }

    /**
     * UTF-8 support is required of every JVM, so the empty-string fallback is not expected to run.
     */
    public static String decodeUtf8(byte[] a, int offset, int length) {
        try {
            return new String(a, offset, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error("unknown error.", e);
            return "";
        }
    }

    /**
     * Native ids are numbered from 1 to the reported count inclusive, and a count of 0 leaves the
     * list empty. One IntByReference first receives the count. Before each id read it is reset to
     * the buffer capacity, 512, and its value after the read is used as the number of bytes to
     * decode. The first nonzero status throws and leaves ids partly filled.
     */
    public final void loadIds() throws SecurityLibExecption {
        int ret;
        ids.clear();
        IntByReference pulCount = new IntByReference(0);
        ret = softkey.softkey_get_id_count(context, pulCount.getPointer());
        checkResult("get id count", ret);
        byte[] bs = new byte[bufferSize];
        int pulCountValue = pulCount.getValue();
        for (int i = 1; i <= pulCountValue; i++) {
            pulCount.setValue(bs.length);
            ret = softkey.softkey_get_id(context, i, bs, pulCount.getPointer());
            checkResult("get id", ret);
            ids.add(decodeUtf8(bs, 0, pulCount.getValue()));
        }
    }

}
