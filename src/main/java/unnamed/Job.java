package unnamed;

/** A coroutine job; the work is done by the kotlinx.coroutines Job it holds. */
public interface Job {
    kotlinx.coroutines.Job getJob();
}
