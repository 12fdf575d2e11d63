/*
 * Provides one lazily started pool of daemon worker threads for background tasks, shared through
 * getInstance.
 */
package com.dratavan.xchat_android_library.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool for background work such as decoding face animations.
 */
public class ThreadPoolManager {

    /**
     * The pool has one thread per processor, and never fewer than 2; an 8-core device gets 8
     * threads.
     */
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum sizes are equal and the queue has no capacity limit, so no extra
        // threads are created. Tasks beyond POOL_SIZE wait in the queue.
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "pool-worker-" + count.incrementAndGet());
                // Daemon threads do not keep the process alive after its other threads finish.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Idle threads end after 30 seconds, so the pool costs nothing while unused.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
