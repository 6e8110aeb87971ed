package com.igexin.common.lib.log.user;

import com.igexin.sdk.IUserLoggerInterface;

public interface LogSink {
    void flush();

    void setUserLogger(IUserLoggerInterface userLogger);

    void log(String message);

    void append(String message);
}
