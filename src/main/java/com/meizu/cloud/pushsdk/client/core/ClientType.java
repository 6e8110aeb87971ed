package com.meizu.cloud.pushsdk.client.core;

/** Kinds of event sender; the code is the number of events sent in one request. */
public enum ClientType {
    DEFAULT(10);

    private final int code;

    ClientType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
