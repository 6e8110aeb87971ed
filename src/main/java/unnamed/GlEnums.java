package unnamed;

public final class GlEnums {

    /** The GL enum value as the int the GLES20 calls take. */
    public static int of(int value) {
        return value;
    }
}
