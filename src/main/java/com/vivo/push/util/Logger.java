package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/** The push client's log: android.util.Log under one tag; debug lines only in debug mode. */
public final class Logger {
    private static final String TAG = "VivoPush";
    private static volatile boolean debugMode;

    private Logger() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    private static String line(String tag, String message) {
        return tag + ": " + message;
    }

    private static String line(Context context, String message) {
        return (context == null ? "" : context.getPackageName()) + ": " + message;
    }

    public static void d(String tag, String message) {
        if (debugMode) {
            Log.d(TAG, line(tag, message));
        }
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void clientDebug(Context context, String message) {
        d("client", line(context, message));
    }

    public static void info(String tag, String message) {
        Log.i(TAG, line(tag, message));
    }

    public static void log(String tag, String message) {
        info(tag, message);
    }

    public static void log(Context context, String message) {
        Log.i(TAG, line(context, message));
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void logInfo(Context context, String message) {
        log(context, message);
    }

    public static void logToContext(Context context, String message) {
        log(context, message);
    }

    public static void warn(String tag, String message) {
        Log.w(TAG, line(tag, message));
    }

    public static void clientWarn(Context context, String message) {
        Log.w(TAG, line(context, message));
    }

    public static void error(String tag, String message) {
        Log.e(TAG, line(tag, message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(TAG, line(tag, message), throwable);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    public static void logError(Context context, String message) {
        Log.e(TAG, line(context, message));
    }

    public static void clientError(Context context, String message) {
        logError(context, message);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }
}
