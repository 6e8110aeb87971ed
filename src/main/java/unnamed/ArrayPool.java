package unnamed;

/** A pool of reusable byte arrays that image decoding borrows its buffers from. */
public interface ArrayPool {
}
