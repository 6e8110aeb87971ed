package com.meizu.cloud.pushsdk.client.util;

import com.meizu.cloud.pushinternal.DebugLogger;

public class LogUtils {
    public static void log(String tag, String msg, Object... args) {
        DebugLogger.d(tag, String.format(msg, args));
    }
}
