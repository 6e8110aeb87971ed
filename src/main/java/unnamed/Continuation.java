package unnamed;

/** A suspended computation waiting for its result. */
public interface Continuation<T> {
}
