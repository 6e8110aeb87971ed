package unnamed;

/** Utility methods for boxing primitive types. */
public final class BoxUtils {

  /** Returns a {@link Boolean} containing the same boolean value as the given {@code boolean}. */
  public static final Boolean box(boolean value) {
    return value;
  }
}
