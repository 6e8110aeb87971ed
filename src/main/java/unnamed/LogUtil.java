package unnamed;

import android.util.Log;

public final class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /** Logs a failure of the caller's input. */
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
