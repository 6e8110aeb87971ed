package unnamed;

/** Marks a constructor that fills in default arguments; only null is passed. */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
