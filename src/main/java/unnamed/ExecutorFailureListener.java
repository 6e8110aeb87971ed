/*
 * Runs a FailureListener on a given executor when a task ends neither successfully nor by
 * cancellation. cancel clears the listener under the same lock that the posted runnable takes. So
 * once cancel returns, a runnable that has not yet entered its synchronized block finds null and
 * calls nothing.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Helper class for the implementation of a failure listener bound to an executor.
 */
public final class ExecutorFailureListener<T> implements Cancelable<T> {
  public Executor executor;
  public final Object lock = new Object();
  public FailureListener listener;

  public ExecutorFailureListener(Executor executor, FailureListener failureListener) {
    this.listener = failureListener;
    this.executor = executor;
  }
  @Override
  public final void cancel() {
    synchronized (lock) {
      listener = null;
    }
  }
  @Override
  public final void onComplete(PendingTask<T> task) {
    if (!task.isSuccessful() && !task.isCanceled()) {
      executor.execute(
              new Runnable() {
                @Override
                public void run() {
                  synchronized (lock) {
                    if (listener != null) {
                      listener.onFailure(task.getException());
                    }
                  }
                }
              });
    }
  }
}
