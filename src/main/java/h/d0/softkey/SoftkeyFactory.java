/*
 * Hands out one shared SoftkeyContext for each key and password pair. getOrCreate hashes the key
 * bytes, appends the password, hashes that string again, and uses the result as the SoftkeyCache
 * key. Lookup, creation of a RegisteredSoftkey on a miss, and storing all happen under one global
 * lock, so two threads cannot build two native contexts for the same pair. startLog starts native
 * logging at most once.
 */
package h.d0.softkey;

import com.selratro.ccks.ISoftkey;
import com.selratro.ccks.exceptions.SecurityLibExecption;

import h.d0.a.g.HashUtil;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class SoftkeyFactory {
    public static ReentrantLock cacheLock = new ReentrantLock();
    public static AtomicBoolean logStarted = new AtomicBoolean(false);

    public static void startLog(String logFilePath, int uiBufferSize) {
        // getAndSet sets the flag before the native call, so later callers skip the call even if
        // the first attempt fails.
        if (!logStarted.getAndSet(true)) {
            ISoftkey.INSTANCE.softkey_start_log(logFilePath, uiBufferSize);
        }
    }

    public static SoftkeyContext obtain(byte[] key, String password) throws SecurityLibExecption {
        return SoftkeyFactory.getOrCreate(key, null, password);
    }

    public static SoftkeyContext getOrCreate(byte[] key, SoftkeyContext softKey, String password) throws SecurityLibExecption {
        try {
            cacheLock.lock();
            String cacheKey = buildCacheKey(key, password);
            SoftkeyContext user = SoftkeyFactory.lookup(cacheKey);
            if (user == null) {
                if (softKey != null) {
                    user = new RegisteredSoftkey(key, softKey, password);
                } else {
                    user = new RegisteredSoftkey(key, null, password);
                }
                // If the constructor throws, nothing is stored, and the exception propagates after
                // finally releases the lock.
                store(cacheKey, user);
            }
            return user;
        } finally {
            cacheLock.unlock();
        }
    }


    public static String buildCacheKey(byte[] key, String password) {
        return HashUtil.hash(HashUtil.hash(key) + password);
    }

    public static SoftkeyContext lookup(String cacheKey) {
        return SoftkeyCache.cache.containsKey(cacheKey) ? SoftkeyCache.cache.get(cacheKey) : null;
    }

    public static void store(String cacheKey, SoftkeyContext user) {
        SoftkeyCache.cache.putIfAbsent(cacheKey, user);
    }

}
