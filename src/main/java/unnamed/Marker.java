package unnamed;

/** Marks a task. */
public interface Marker {
}
