package com.meizu.cloud.pushsdk.logging;

/** The SDK file log. */
public interface Logger {
    void setLogDir(String logDir);

    boolean isDebugEnabled();

    void setDebugEnabled(boolean debugEnabled);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable tr);

    void flush(boolean force);
}
