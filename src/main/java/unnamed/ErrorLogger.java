package unnamed;

import android.util.Log;

public final class ErrorLogger {

    public static void log(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
