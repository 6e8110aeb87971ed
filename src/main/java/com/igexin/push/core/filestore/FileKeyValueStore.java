package com.igexin.push.core.filestore;

import com.igexin.base.api.SharedPreferencesManager;

/** Small values the SDK keeps across starts. */
public final class FileKeyValueStore {
    private static final FileKeyValueStore INSTANCE = new FileKeyValueStore();
    private final SharedPreferencesManager prefs = SharedPreferencesManager.get("store");

    private FileKeyValueStore() {
    }

    public static FileKeyValueStore getInstance() {
        return INSTANCE;
    }

    public final void put(String key, Object value) {
        prefs.saveParam(key, value);
    }

    public final void putValue(String key, Object value) {
        put(key, value);
    }

    public final long getLong(String key) {
        return ((Number) prefs.getParam(key, 0L)).longValue();
    }

    public final boolean getBoolean(String key, boolean... defaultValue) {
        return (Boolean) prefs.getParam(key, defaultValue.length > 0 && defaultValue[0]);
    }
}
