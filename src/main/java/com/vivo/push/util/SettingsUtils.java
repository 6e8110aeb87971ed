package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.PushManager;

/** Values that the server sets, kept in SharedPreferences. */
public final class SettingsUtils {
    public static final String PREFS = "vivo_push_settings";
    private static final SettingsUtils INSTANCE = new SettingsUtils();

    private SettingsUtils() {
    }

    public static SettingsUtils getInstance() {
        return INSTANCE;
    }

    public final void putInt(String key, int value) {
        PushManager.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putInt(key, value).apply();
    }
}
