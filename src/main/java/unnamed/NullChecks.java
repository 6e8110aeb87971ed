package unnamed;

/** The same Kotlin null checks as {@link Assertions2}, under the name other callers use. */
public final class NullChecks extends Assertions2 {
}
