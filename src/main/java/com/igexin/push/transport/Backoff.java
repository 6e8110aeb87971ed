package com.igexin.push.transport;

public interface Backoff {
    long getRetryDelay();
}
