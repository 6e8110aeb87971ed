package com.igexin.push.core.filestore;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.push.core.PushGlobals;

/** The push core's small key/value settings, kept in the app's preferences. */
public final class FileKeyValueStore {
    private static final String PREFS_NAME = "gt_push_settings";
    private static final FileKeyValueStore INSTANCE = new FileKeyValueStore();

    private FileKeyValueStore() {
    }

    public static FileKeyValueStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return PushGlobals.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public long getLong(String key) {
        try {
            return prefs().getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    /** The stored flag, or the given default (false when none is given). */
    public boolean getBoolean(String key, boolean... dflt) {
        boolean fallback = dflt.length > 0 && dflt[0];
        try {
            return prefs().getBoolean(key, fallback);
        } catch (ClassCastException e) {
            return fallback;
        }
    }
}
