package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/** The Xiaomi client's log, over android.util.Log. */
public final class Logger {
    private static final String TAG = "XiaomiStats";

    private Logger() {
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }
}
