package com.getui.gtc.f;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.ConfigManager;

import java.util.Map;

/** The dynamic config of an SDK; null names the GTC core's own. */
public final class b {
    public static final String GTC_CONFIG_NAME = "gtc";

    public static Map<String, String> a(String name) {
        return ConfigManager.getConfigByName(GtcProvider.context(), name == null ? GTC_CONFIG_NAME : name);
    }
}
