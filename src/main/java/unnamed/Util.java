package unnamed;

import okhttp3.HttpUrl;

public final class Util {

    public static <T> T castNonNull(T value) {
        return value;
    }

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** The Host header for url, handed on to OkHttp. */
    public static String toHostHeader(HttpUrl url, boolean includeDefaultPort) {
        return okhttp3.internal.Util.hostHeader(url, includeDefaultPort);
    }
}
