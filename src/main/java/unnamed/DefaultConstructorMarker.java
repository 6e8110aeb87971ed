package unnamed;

/** Marks the synthetic constructors that take a mask of defaulted arguments; only null is passed. */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
