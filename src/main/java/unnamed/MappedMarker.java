package unnamed;

/** Marks a Kotlin read-only collection type that maps onto a Java one. */
public interface MappedMarker {
}
