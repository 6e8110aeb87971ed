/*
 * A Job that can be handed a failure and exposes its parent CoroutineJob.
 */
package unnamed;

public interface FailureScope extends Job {
    boolean handleFailure(Throwable throwable);

    public abstract CoroutineJob getParent();
}
