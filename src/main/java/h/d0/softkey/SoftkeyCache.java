/*
 * Holds one process-wide ConcurrentHashMap of contexts, keyed by SoftkeyFactory.buildCacheKey
 * strings, which SoftkeyFactory reads and fills; interface fields are implicitly static and final.
 */
package h.d0.softkey;

import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 按密钥与口令缓存的软密钥上下文。
 */
public interface SoftkeyCache {
    ConcurrentHashMap<String, SoftkeyContext> cache = new ConcurrentHashMap<>();
    boolean initialized = initialize();

    static boolean initialize() {
        ConcurrentHashMap<String, SoftkeyContext> cache = new ConcurrentHashMap<>();
        return true;
    }
}
