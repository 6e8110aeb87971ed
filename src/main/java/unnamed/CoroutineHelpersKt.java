/*
 * Static entry points for creating, cancelling and checking coroutine jobs and contexts, each
 * delegating unchanged to the matching JobUtils method. No state is kept here.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineHelpersKt {

    public static final JobHandle createJob(CoroutineJob parent){
        return JobUtils.createJob(parent);
    }

    /**
     * The extra int and Object arguments are passed through as they are, without being read here.
     */
    public static JobHandle createJob(CoroutineJob parent, int i, Object object){
        return JobUtils.createJob(parent, i, object);
    }

    public static final void cancelContext(CoroutineContext context, CancellationException exception){
        JobUtils.cancelContext(context, exception);
    }

    public static void cancelContext(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object object){
        JobUtils.cancelContext(coroutineContext, cancellationException, i, object);
    }

    public static final void cancelJob(CoroutineJob parent){
        JobUtils.cancelJob(parent);
    }

    public static final void ensureActive(CoroutineContext context){
        JobUtils.ensureActive(context);
    }

}
