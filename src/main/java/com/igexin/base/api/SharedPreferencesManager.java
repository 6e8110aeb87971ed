package com.igexin.base.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.push.core.PushContext;

/** Named SharedPreferences of the SDK. */
public final class SharedPreferencesManager {
    private final String name;

    private SharedPreferencesManager(String name) {
        this.name = name;
    }

    public static SharedPreferencesManager get(String name) {
        return new SharedPreferencesManager(name);
    }

    private SharedPreferences prefs() {
        return PushContext.appContext.getSharedPreferences("igexin_" + name, Context.MODE_PRIVATE);
    }

    public final Object getParam(String key, Object defaultValue) {
        Object value = prefs().getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public final void saveParam(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
