package unnamed;

/**
 * A task whose result is set by its holder.
 */
public abstract class TaskResult<T> extends PendingTask<T> {
}
