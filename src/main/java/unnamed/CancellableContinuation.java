package unnamed;

public interface CancellableContinuation<T> extends Continuation<T> {
}
