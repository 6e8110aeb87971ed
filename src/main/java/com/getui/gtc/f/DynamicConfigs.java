package com.getui.gtc.f;

import apkmanager.stringen.v1.Hc16f83c0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.ConfigManager;

import java.util.Map;

/** The dynamic config of an SDK; null names the GTC core's own, kept under the module name GtcService registers. */
public final class DynamicConfigs {
    public static final String GTC_CONFIG_NAME = Hc16f83c0._se_v1("").intern();

    public static Map<String, String> get(String name) {
        return ConfigManager.getConfigByName(GtcProvider.context(), name == null ? GTC_CONFIG_NAME : name);
    }
}
