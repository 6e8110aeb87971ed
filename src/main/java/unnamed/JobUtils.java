package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;

/** Job creation, cancellation and checks, handed on to kotlinx.coroutines' JobKt. */
public final class JobUtils {

    public static JobHandle createJob(CoroutineJob parent) {
        CompletableJob job = JobKt.Job(parent == null ? null : parent.getJob());
        return () -> job;
    }

    public static JobHandle createJob(CoroutineJob parent, int mask, Object marker) {
        return createJob((mask & 1) != 0 ? null : parent);
    }

    public static void cancelContext(CoroutineContext context, CancellationException cause) {
        JobKt.cancel(context, cause);
    }

    public static void cancelContext(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        cancelContext(context, (mask & 1) != 0 ? null : cause);
    }

    public static void cancelJob(CoroutineJob job) {
        job.getJob().cancel((CancellationException) null);
    }

    public static void ensureActive(CoroutineContext context) {
        JobKt.ensureActive(context);
    }
}
