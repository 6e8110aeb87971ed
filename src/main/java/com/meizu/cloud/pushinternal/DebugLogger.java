package com.meizu.cloud.pushinternal;

import android.util.Log;

import com.meizu.cloud.pushsdk.logging.LogManager;

/** The push SDK's log: android.util.Log and the SDK file log (LogManager). */
public class DebugLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        LogManager.getInstance().info(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        LogManager.getInstance().debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        LogManager.getInstance().error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
        LogManager.getInstance().error(tag, msg, tr);
    }
}
