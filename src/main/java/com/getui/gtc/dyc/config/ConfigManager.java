/*
 * Exposes static entry points for reading, saving and listening to dynamic configuration. Each
 * method first hands the caller's context to GtcProvider when running outside the main process,
 * then delegates to a shared singleton: ConfigCenter for reading and saving configs,
 * CallbackDispatcher for adding and removing listeners. Only getConfig checks its argument first,
 * returning null when the SdkConfig lacks a required field.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.CallbackDispatcher;
import com.getui.gtc.dyc.ConfigCenter;
import com.getui.gtc.dyc.log.LogHelper;

import java.util.Map;

public class ConfigManager {
    public static Map<String, Map<String, String>> getAllConfigs(Context context) {
        // Outside the main process the context is stored before any singleton is reached, and the
        // same check opens every public method here.
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return ConfigCenter.getInstance().getAllConfigs();
    }

    /**
     * sdkConfig must be non-null, since isValidConfig calls its getters without a null check; an
     * invalid config yields null rather than a map.
     */
    public static Map<String, String> getConfig(Context context, SdkConfig sdkConfig) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        if (!isValidConfig(sdkConfig)) {
            return null;
        }
        return ConfigCenter.getInstance().getConfig(sdkConfig);
    }

    public static Map<String, String> getConfigByName(Context context, String configName) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return ConfigCenter.getInstance().getConfigByName(configName);
    }

    public static void registerCallback(Context context, ConfigListener listener) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        CallbackDispatcher.getInstance().registerCallback(listener);
    }

    public static void saveConfig(Context context, String sdkId, Map<String, String> configs) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ConfigCenter.getInstance().saveConfig(sdkId, configs);
    }

    /**
     * Runs all four checks without stopping early, so each empty field logs its own error.
     * TextUtils.isEmpty treats null and "" alike: appId "a", appKey "", appSecret "s", serverHost
     * "h" logs one error and returns false.
     */
    private static boolean isValidConfig(SdkConfig sdkConfig) {
        boolean valid = true;
        if (TextUtils.isEmpty(sdkConfig.getAppId())) {
            LogHelper.logError(StringDecoder._se_v1("").intern() + sdkConfig.getServerHost());
            valid = false;
        }
        if (TextUtils.isEmpty(sdkConfig.getAppKey())) {
            LogHelper.logError(StringDecoder._se_v1("").intern() + sdkConfig.getServerHost());
            valid = false;
        }
        if (TextUtils.isEmpty(sdkConfig.getAppSecret())) {
            LogHelper.logError(StringDecoder._se_v1("").intern() + sdkConfig.getServerHost());
            valid = false;
        }
        if (TextUtils.isEmpty(sdkConfig.getServerHost())) {
            LogHelper.logError(StringDecoder._se_v1("").intern() + sdkConfig.getServerHost());
            valid = false;
        }
        return valid;
    }

    public static void unregisterCallback(Context context, ConfigListener listener) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        CallbackDispatcher.getInstance().unregisterCallback(listener);
    }

}
