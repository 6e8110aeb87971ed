package unnamed;

/** Writes one response into the disk cache. */
public interface CacheEditor {
}
