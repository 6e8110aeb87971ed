package unnamed;

public final class UserAgent {

    public static String get() {
        return okhttp3.internal.Version.userAgent();
    }
}
