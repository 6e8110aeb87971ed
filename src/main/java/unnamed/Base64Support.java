package unnamed;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/** ExoPlayer's small helpers: platform version, Bundle keys, UTF-8 text. */
public final class Base64Support {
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
