package com.igexin.sdk;

/** The app's logger for the SDK's user log. */
public interface IUserLoggerInterface {
    void log(String message);
}
