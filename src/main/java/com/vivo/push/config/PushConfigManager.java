package com.vivo.push.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** The app's push configuration: the string meta-data of its manifest, which goes to the push service. */
public final class PushConfigManager {
    private final Context context;

    private PushConfigManager(Context context) {
        this.context = context;
    }

    public static PushConfigManager getInstance(Context context) {
        return new PushConfigManager(context);
    }

    public final Config getConfig() {
        Map<String, String> values = new HashMap<>();
        try {
            ApplicationInfo info = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    Object value = metaData.get(key);
                    if (value != null) {
                        values.put(key, String.valueOf(value));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: an empty configuration
        }
        return new Config(values);
    }

    public static final class Config {
        private final Map<String, String> values;

        Config(Map<String, String> values) {
            this.values = values;
        }

        public final String get(String key) {
            return this.values.get(key);
        }

        public final Map<String, String> getAll() {
            return new HashMap<>(this.values);
        }
    }
}
