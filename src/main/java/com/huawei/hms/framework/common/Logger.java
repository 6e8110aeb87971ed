package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * The network framework's log: android.util.Log with format arguments.
 */
public class Logger {
    private static String text(Object msg, Object... args) {
        String message = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            return message + Arrays.toString(args);
        }
    }

    public static void v(String tag, Object msg, Object... args) {
        Log.v(tag, text(msg, args));
    }

    public static void d(String tag, Object msg, Object... args) {
        Log.d(tag, text(msg, args));
    }

    public static void i(String tag, Object msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    public static void w(String tag, Object msg, Object... args) {
        Log.w(tag, text(msg, args));
    }

    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void e(String tag, Object msg, Object... args) {
        Log.e(tag, text(msg, args));
    }
}
