package com.meizu.cloud.pushsdk.client.util;

public enum LogLevel {
    NONE,
    ERROR,
    DEBUG,
    VERBOSE
}
