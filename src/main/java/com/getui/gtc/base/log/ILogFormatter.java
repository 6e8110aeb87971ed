package com.getui.gtc.base.log;

/** Turns a message and an error into a log line for a destination. */
public interface ILogFormatter {
    void log(int priority, String tag, String message, Throwable error);
}
