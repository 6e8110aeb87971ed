/*
 * buildFlow passes the suspending block unchanged to FlowBuilders.flow and returns the resulting
 * flow.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class FlowKt {
    public static final <T> Flow<T> buildFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return FlowBuilders.flow(block);
    }
}
