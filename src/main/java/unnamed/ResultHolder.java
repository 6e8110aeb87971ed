package unnamed;

/**
 * Holder of Result.
 *
 * @param <TResult> The result type.
 */
public class ResultHolder<TResult> {

    public final TaskImpl<TResult> source;

    public ResultHolder() {
        source = new TaskImpl<>();
    }

    /**
     * Gets the underlying task.
     *
     * @return The underlying task.
     */
    public TaskResult<TResult> getTask() {
        return source;
    }

    /**
     * Sets an exception for the underlying task.
     *
     * @param exception The exception to set.
     */
    public void setException(Exception exception) {
        source.setException(exception);
    }

    /**
     * Sets a result for the underlying task.
     *
     * @param result The value to set as the result.
     */
    public void setResult(TResult result) {
        source.setResult(result);
    }
}
