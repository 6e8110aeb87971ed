package com.igexin.base.cache;

public interface LogSink {
    boolean isEnabled();

    void enableLog(boolean enable);

    void log(String line);
}
