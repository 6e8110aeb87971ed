package com.huawei.updatesdk.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.base.framework.context.AppContextHolder;

/** Values the update SDK keeps between runs, each with the time it was saved, in SharedPreferences. */
public final class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext()
                .getSharedPreferences("updatesdk_cache", Context.MODE_PRIVATE);
    }

    public long getTimestamp(String key) {
        return prefs().getLong("time_" + key, 0L);
    }

    public void saveTime(String key, long time) {
        prefs().edit().putLong("time_" + key, time).apply();
    }

    public String getValue(String key) {
        return prefs().getString("value_" + key, null);
    }

    public void saveValue(String key, String value) {
        prefs().edit().putString("value_" + key, value).apply();
    }
}
