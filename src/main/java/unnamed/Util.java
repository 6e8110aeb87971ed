package unnamed;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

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

    public static final int sdkVersion = Build.VERSION.SDK_INT;

    public static String keyForField(int field) {
        return Integer.toString(field, 36);
    }

    public static String intToStringKey(int field) {
        return Integer.toString(field, 36);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toText(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
