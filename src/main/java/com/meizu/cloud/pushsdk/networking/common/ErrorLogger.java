package com.meizu.cloud.pushsdk.networking.common;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ErrorLogger {
    public static void log(String message) {
        DebugLogger.e("Networking", message);
    }
}
