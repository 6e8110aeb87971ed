package unnamed;

public final class DebugStrings {

    public static String classNameOf(Object value) {
        return value.getClass().getSimpleName();
    }

    public static String hexAddressOf(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
