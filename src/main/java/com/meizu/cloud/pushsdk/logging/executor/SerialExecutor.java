/*
 * Process-wide singleton that runs tasks one at a time, in submission order, on a single named
 * thread. Tasks arriving while that thread is busy wait in the queue, so execute does not block
 * the caller.
 */
package com.meizu.cloud.pushsdk.logging.executor;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements Executor {
    private final ThreadPoolExecutor executor;

    private SerialExecutor() {
        // Core and max sizes are both 1, so the single thread stays alive once started and the
        // zero keep-alive never removes it.
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),  //无界队列, 放不下时, 去执行拒绝策略(若也没有, 则抛出异常, 因为是无界队列, 所以不会发生)
                new NamedThreadFactoryBuilder().setName(StringDecoder._se_v1("").intern()).build()
        );
    }

    public static SerialExecutor getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static class Holder {
        /**
         * Created when Holder is first initialized, on the first getInstance call.
         */
        private static SerialExecutor instance = new SerialExecutor();

        public static SerialExecutor getInstance() { return instance; }
    }
}
