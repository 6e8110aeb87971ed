package unnamed;

import android.app.Activity;

/**
 * The state of an asynchronous task.
 */
public abstract class PendingTask<T> {
    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract Exception getException();

    /**
     * Calls the listener on the main thread if the task fails; the listener is dropped when the activity stops.
     */
    public abstract PendingTask<T> addOnFailureListener(Activity activity, FailureListener listener);
}
