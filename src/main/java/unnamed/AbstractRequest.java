package unnamed;

/** Base of the requests. */
public abstract class AbstractRequest {
}
