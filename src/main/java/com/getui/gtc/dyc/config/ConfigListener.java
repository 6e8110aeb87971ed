package com.getui.gtc.dyc.config;

import java.util.Map;

/** Told when an SDK's dynamic config changes. */
public interface ConfigListener {
    void onConfigChanged(String sdkId, Map<String, String> config);
}
