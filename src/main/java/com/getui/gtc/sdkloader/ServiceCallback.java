package com.getui.gtc.sdkloader;

/** Told whether the push SDK loaded. */
public interface ServiceCallback {
    void onResult(boolean loaded);
}
