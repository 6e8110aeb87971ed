/*
 * Process-wide executor singleton backed by a pool with no core threads, no practical thread limit
 * and a SynchronousQueue. Each task is handed to an idle thread or runs on a new one, and threads
 * idle for 60 seconds exit.
 */
package com.meizu.cloud.pushsdk.logging.executor;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    private CachedExecutor() {
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactoryBuilder().setName(StringDecoder._se_v1("").intern()).build()
        );
    }

    public static CachedExecutor getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static class Holder {
        /**
         * Built when Holder is first initialized, which getInstance triggers.
         */
        private static CachedExecutor instance = new CachedExecutor();

        public static CachedExecutor getInstance() { return instance; }
    }

}
