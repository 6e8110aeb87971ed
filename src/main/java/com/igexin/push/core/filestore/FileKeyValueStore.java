package com.igexin.push.core.filestore;

import com.igexin.base.api.SharedPreferencesManager;

/** The push core's small key/value settings, kept in the SDK's preferences. */
public final class FileKeyValueStore {
    private static final FileKeyValueStore INSTANCE = new FileKeyValueStore();
    private final SharedPreferencesManager store = SharedPreferencesManager.get("push_settings");

    private FileKeyValueStore() {
    }

    public static FileKeyValueStore getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        store.saveParam(key, value);
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public long getLong(String key) {
        Object value = store.getParam(key, 0L);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /** The stored flag, or the given default (false when none is given). */
    public boolean getBoolean(String key, boolean... dflt) {
        Object value = store.getParam(key, null);
        return value instanceof Boolean ? (Boolean) value : dflt.length > 0 && dflt[0];
    }
}
