package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.dyc.log.LogHelper;
import com.getui.gtc.http.RequestExecutor;
import com.getui.gtc.http2.HttpClientHolder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Each SDK's dynamic config, kept in private preferences (one JSON object per SDK id, with the time it
 * was fetched). getConfig asks the SDK's server host when the kept config is older than its cache
 * duration: a POST of {appId, channel, region, token}, encrypted for the app, answered by
 * {code: 0, configs: {name: value}}.
 */
public final class ConfigCenter {
    private static final String PREFS = "gtc_dyc_configs";
    private static final String TIME_SUFFIX = ".time";
    private static final ConfigCenter instance = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Map<String, Map<String, String>> getAllConfigs() {
        Map<String, Map<String, String>> all = new HashMap<>();
        for (String sdkId : prefs().getAll().keySet()) {
            if (!sdkId.endsWith(TIME_SUFFIX)) {
                all.put(sdkId, getConfigByName(sdkId));
            }
        }
        return all;
    }

    public Map<String, String> getConfigByName(String sdkId) {
        String json = prefs().getString(sdkId, null);
        if (json == null) {
            return null;
        }
        try {
            return RequestExecutor.toMap(new JSONObject(json));
        } catch (Exception e) {
            LogHelper.logException(e);
            return null;
        }
    }

    public Map<String, String> getConfig(SdkConfig sdkConfig) {
        String sdkId = sdkConfig.getAppId();
        Map<String, String> kept = getConfigByName(sdkId);
        long fetched = prefs().getLong(sdkId + TIME_SUFFIX, 0L);
        if (kept != null && System.currentTimeMillis() - fetched < sdkConfig.getCacheDuration()) {
            return kept;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("appId", sdkConfig.getAppId());
            body.put("channel", sdkConfig.getChannel());
            body.put("region", sdkConfig.getRegion());
            body.put("token", sdkConfig.getToken());
            Request request = new Request.Builder().url(sdkConfig.getServerHost()).method("POST").tag("dyc")
                    .body(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                    .cryptInterceptor(new GtRASCryptoInterceptor(sdkConfig.getAppSecret(), sdkConfig.getAppKey()))
                    .build();
            Response response = HttpClientHolder.httpClient.newCall(request).execute();
            JSONObject answer = new JSONObject(response.body().string());
            if (answer.getInt("code") != 0) {
                throw new IllegalStateException(answer.optString("msg"));
            }
            Map<String, String> config = RequestExecutor.toMap(answer.getJSONObject("configs"));
            saveConfig(sdkId, config);
            if (sdkConfig.getListener() != null) {
                sdkConfig.getListener().onConfigChanged(sdkId, config);
            }
            return config;
        } catch (Exception e) {
            LogHelper.logWarning(e);
            return kept;
        }
    }

    public void saveConfig(String sdkId, Map<String, String> configs) {
        prefs().edit().putString(sdkId, new JSONObject(configs).toString())
                .putLong(sdkId + TIME_SUFFIX, System.currentTimeMillis()).commit();
        CallbackDispatcher.getInstance().dispatch(sdkId, configs);
    }
}
