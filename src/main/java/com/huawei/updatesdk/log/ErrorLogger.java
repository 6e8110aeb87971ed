package com.huawei.updatesdk.log;

import com.huawei.updatesdk.a.a.SdkLog;

/**
 * The update SDK's logger: every name that its files log through, written to {@link SdkLog}'s three levels.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void logInfo(String tag, String message) {
        SdkLog.info(tag, message);
    }

    public static void logWarning(String tag, String message) {
        SdkLog.warn(tag, message);
    }

    public static void logError(String tag, String message) {
        SdkLog.error(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        SdkLog.error(tag, message, throwable);
    }

    public static void logMessage(String tag, String message) {
        logError(tag, message);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        logError(tag, message, throwable);
    }

    public static void log(String tag, String message) {
        logError(tag, message);
    }

    public static void report(String tag, String message) {
        logInfo(tag, message);
    }

    public static void info(String tag, String message) {
        logInfo(tag, message);
    }

    public static void warn(String tag, String message) {
        logWarning(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        logError(tag, message, throwable);
    }
}
