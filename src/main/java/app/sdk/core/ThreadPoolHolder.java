/*
 * Holds the sizing constants and the single lazily built executor that ApiRequester.send creates
 * and shares.
 */
package app.sdk.core;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHolder {

    public static volatile ThreadPoolHolder instance = null;
    public static volatile ThreadPoolExecutor executor = null;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Upper thread bound; for example, 4 CPUs give 9.
     */
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    /**
     * Clamps CPU_COUNT - 1 into [2, 4]: 1 CPU gives 2, 4 CPUs give 3, and 8 CPUs give 4.
     */
    public int corePoolSize = Math.max(2, Math.min(CPU_COUNT - 1, 4));
}
