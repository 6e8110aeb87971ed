package unnamed;

/** Base of the handlers a job calls when it completes. */
public abstract class CompletionCallback {
}
