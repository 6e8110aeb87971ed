/*
 * Function type that takes one P1 argument and returns an R.
 */
package unnamed;

import kotlin.Function;

public interface UnaryFunction<P1, R> extends Function<R> {
    R invoke(P1 p1);
}
