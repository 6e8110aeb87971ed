package unnamed;

/**
 * A task listener that is told when its task completes and can be detached before that.
 */
public interface Cancelable<T> {
    void cancel();

    void onComplete(PendingTask<T> task);
}
