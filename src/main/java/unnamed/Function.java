package unnamed;

/** A function value of any arity, returning R. */
public interface Function<R> {
}
