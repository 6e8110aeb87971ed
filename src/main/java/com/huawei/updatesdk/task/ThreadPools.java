/*
 * Provides two shared executors whose threads get a pool name plus a running number. Both use
 * unbounded queues, so extra work waits in the queue and is never rejected.
 */
package com.huawei.updatesdk.task;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    /**
     * A fixed pool of two threads. Core threads do not time out by default, so the 10-second
     * keep-alive does not shrink it.
     */
    public final static ThreadPoolExecutor downloadExecutor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(StringDecoder.decode("").intern()));
    /**
     * With zero core threads and a queue that never fills, the pool starts a single worker and
     * queues further tasks behind it. That worker exits after 5 idle seconds.
     */
    public final static ThreadPoolExecutor secondaryExecutor = new ThreadPoolExecutor(0, 2, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(StringDecoder.decode("").intern()));

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Each factory keeps its own counter, so thread numbering starts at 1 separately for each
         * pool.
         */
        private final AtomicInteger threadCount = new AtomicInteger();
        private String namePrefix;

        public NamedThreadFactory(String name) {
            namePrefix = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, namePrefix + StringDecoder.decode("").intern() + threadCount.incrementAndGet());
        }
    }
}
