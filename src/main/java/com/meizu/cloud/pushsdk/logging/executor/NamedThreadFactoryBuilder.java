package com.meizu.cloud.pushsdk.logging.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes threads named "<name>-<n>" with the given priority. */
public class NamedThreadFactoryBuilder {
    private String name = "mz-push";
    private int priority = Thread.NORM_PRIORITY;

    public NamedThreadFactoryBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public NamedThreadFactoryBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ThreadFactory build() {
        final String threadName = name;
        final int threadPriority = priority;
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, threadName + "-" + count.incrementAndGet());
                thread.setPriority(threadPriority);
                return thread;
            }
        };
    }
}
