package unnamed;

import android.util.Log;

/** The component verifier's logger. */
public final class VerifyLogger {
    public static final VerifyLogger INSTANCE = new VerifyLogger();

    private VerifyLogger() {
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
