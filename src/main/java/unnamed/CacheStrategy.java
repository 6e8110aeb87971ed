package unnamed;

/** Whether a call used the network, the cache, or both. */
public class CacheStrategy {
}
