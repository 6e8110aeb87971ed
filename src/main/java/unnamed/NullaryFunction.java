package unnamed;

import kotlin.Function;

public interface NullaryFunction<R> extends Function<R> {
    R invoke();
}
