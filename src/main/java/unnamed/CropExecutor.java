/*
 * Holds one process-wide thread pool whose core and maximum sizes both equal the processor count
 * plus one, so it never grows past that and extra tasks wait in an unbounded LinkedBlockingQueue.
 * getExecutor hands every caller this same pool.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.jvm.internal.Intrinsics;

public final class CropExecutor {

    public static final CropExecutor INSTANCE =
            new CropExecutor();

    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(
            Runtime.getRuntime().availableProcessors() + 1,
            Runtime.getRuntime().availableProcessors() + 1,
            60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                // Starts at 1 and is incremented once per created thread, so each worker gets a
                // distinct numeric suffix appended to its fixed name prefix.
                public final AtomicInteger threadNumber = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    Intrinsics.checkNotNullParameter(r, StringDecoder._se_v1("").intern());
                    return new Thread(r, Intrinsics.stringPlus(StringDecoder._se_v1("").intern(), threadNumber.getAndIncrement()));
                }
            });

    public static final ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }
}
