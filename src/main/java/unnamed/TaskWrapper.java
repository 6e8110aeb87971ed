/*
 * Null-tolerant view of an optional Sized delegate: with no delegate, isReady is false and getSize
 * is null; onPause is only stored.
 */
package unnamed;

public final class TaskWrapper {
    public final Sized delegate;
    public final Runnable onPause;

    public TaskWrapper(Sized sized, Runnable runnable) {
        this.delegate = sized;
        this.onPause = runnable;
    }

    public final boolean isReady() {
        Sized sized = this.delegate;
        return (sized != null ? sized.isReady() : false);
    }

    public final Integer getSize() {
        Sized sized = this.delegate;
        return sized != null ? Integer.valueOf(sized.getSize()) : null;
    }
}
