package unnamed;

/** Where a load delivers its result. */
public interface Target<R> {
}
