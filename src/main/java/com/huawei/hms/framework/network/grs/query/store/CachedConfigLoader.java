/*
 * Reads an SDK configuration asset once, parses its JSON root object into a GrsConfig holding
 * server URLs, a fallback path format, a primary path and a query timeout, and keeps that instance
 * in a static field. Later calls return the stored instance without touching the asset.
 */
package com.huawei.hms.framework.network.grs.query.store;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.d.AssetReader;
import com.huawei.hms.framework.network.grs.c.b.GrsConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class loads the SDK configuration and caches it
 */
public class CachedConfigLoader {
    /**
     * Cached configuration
     */
    private static GrsConfig cachedConfig = null;

    /**
     * Read the values from the configuration file, and cache them
     *
     * @return a configuration instance, or null if the file is empty or could not be parsed
     */
    public static synchronized GrsConfig loadConfig(Context context) {
        // Any stored instance is returned as is, even one left partly filled by a parse error; the
        // synchronized method keeps concurrent first calls from parsing twice.
        if (cachedConfig != null) {
            return cachedConfig;
        }
        String configFileName = StringDecoder._se_v1("")
                .intern();
        String sdkConfigJson = AssetReader.readAssetFile(configFileName, context);
        // Empty asset content returns null without storing anything, so the next call reads the
        // asset again.
        if (TextUtils.isEmpty(sdkConfigJson)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(sdkConfigJson);
            String rootKey = StringDecoder._se_v1("").intern();
            JSONObject root = json.getJSONObject(rootKey);
            JSONArray jsonArray = root.getJSONArray(StringDecoder._se_v1("")
                    .intern());
            List<String> serverUrls = null;
            // An empty array leaves serverUrls null rather than an empty list.
            if (jsonArray != null && jsonArray.length() > 0) {
                serverUrls = new ArrayList<String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // toString turns non-string elements, such as numbers, into text.
                    serverUrls.add(jsonArray.get(i).toString());
                }
            }
            // The instance is stored before the remaining keys are read, so a JSONException after
            // this keeps it with only the earlier fields set. An exception before this leaves the
            // field null, and the next call retries.
            cachedConfig = new GrsConfig();
            cachedConfig.setServerUrls(serverUrls);
            String fallbackPathFormat = root.getString(StringDecoder._se_v1("")
                    .intern());
            cachedConfig.setFallbackPathFormat(fallbackPathFormat);
            String primaryPath = root.getString(StringDecoder._se_v1("")
                    .intern());
            cachedConfig.setPrimaryPath(primaryPath);
            int queryTimeout = root.getInt(StringDecoder._se_v1("")
                    .intern());
            cachedConfig.setQueryTimeout(queryTimeout);
        } catch (JSONException e) {
            // a partly filled configuration is kept and returned
            Logger.w(TAG, StringDecoder._se_v1("")
                    .intern(), e);
        }
        return cachedConfig;

    }

    /**
     * Self TAG
     */
    private static final String TAG = "";
}
