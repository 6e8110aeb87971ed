package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** A cold stream of values, sent to each collector. */
public interface Flow<T> {
    Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);
}
