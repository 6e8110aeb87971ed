package com.getui.gtc.base.log;

/** Decides whether a log line is written, and hands it on. */
public interface ILogController {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message, Throwable error);
}
