package com.meizu.cloud.pushsdk.client.core;

/** Told when the tracker has sent its queued events. */
public interface ClientCallback {
    void onEventsSent(int count);
}
