package com.heytap.mcssdk.utils;

import android.util.Log;

/** The HeyTap client's log, over android.util.Log. */
public final class LogUtils {
    private static final String TAG = "HeytapPush";

    private LogUtils() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
