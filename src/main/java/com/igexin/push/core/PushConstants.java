package com.igexin.push.core;

/** Names the push core compares against. */
public final class PushConstants {
    public static final String DEFAULT_SERVICE_NAME = "com.igexin.sdk.PushService";

    private PushConstants() {
    }
}
