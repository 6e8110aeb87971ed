package apkmanager.stringen.v1;

/** The string helper that the code calls for its hidden strings: each call gives back what it is handed. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String _se_v1(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
