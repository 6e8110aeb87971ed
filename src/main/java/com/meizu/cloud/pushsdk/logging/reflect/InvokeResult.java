package com.meizu.cloud.pushsdk.logging.reflect;

/** The outcome of a reflective call. */
public class InvokeResult<T> {
    public boolean success;
    public T value;
}
