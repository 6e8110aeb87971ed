package com.igexin.push.cache;

public interface LinkListener {
    void onProbeResult(int result, ServerAddress address);
}
