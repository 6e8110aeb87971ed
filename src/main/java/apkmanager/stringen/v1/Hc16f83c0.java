package apkmanager.stringen.v1;

/** The second string helper: gives back what it is handed. */
public final class Hc16f83c0 {
    private Hc16f83c0() {
    }

    public static String _se_v1(String s) {
        return s;
    }
}
