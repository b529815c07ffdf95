/*
 * Executor backed by a bounded thread pool sized from the CPU count, whose threads are named in
 * sequence "Request #1", "Request #2" and so on.
 */
package com.belnenix.lib.network;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkerThreadExecutor implements Executor {

    // 采用线程池来启动线程
    public final ThreadPoolExecutor executor;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable task) {
            return new Thread(task, "Request #" + threadCounter.getAndIncrement());
        }
    };

    public WorkerThreadExecutor() {
        // For 8 CPUs: core = max(2, min(7, 4)) = 4 and max = 17; for 2 CPUs the core size is
        // raised to 2.
        int corePoolSize = Math.max(2, Math.min(CPU_COUNT - 1, 4));
        int maxPoolSize = CPU_COUNT * 2 + 1;
        int keepAliveSeconds = 60;

        // Extra tasks queue once the core threads are busy; only when 128 are waiting does the
        // pool grow toward the maximum, and beyond that the default policy rejects the task.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), THREAD_FACTORY);

        // Core threads also end after 60 idle seconds, so an idle pool can shrink to no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
