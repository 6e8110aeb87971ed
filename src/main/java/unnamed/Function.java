package unnamed;

/** A function value of any arity, as Kotlin's kotlin.Function. */
public interface Function<R> extends kotlin.Function<R> {
}
