// Stand-in for the Flutter embedding (io.flutter, not on Maven Central): its logger, over android.util.Log.
package io.flutter;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String message, Throwable tr) {
        android.util.Log.e(tag, message, tr);
    }
}
