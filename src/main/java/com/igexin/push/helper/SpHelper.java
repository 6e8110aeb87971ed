package com.igexin.push.helper;

import android.content.Context;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.push.core.PushContext;

/** The SDK's own preferences. */
public final class SpHelper {
    private static final String NAME = "sdk";
    private static final String ENABLED = "cacheFileEnabled";

    private SpHelper() {
    }

    public static boolean isEnabled(Context context) {
        return (Boolean) getValue(context, ENABLED, Boolean.TRUE);
    }

    public static void putValue(Context context, String key, Object value) {
        PushContext.appContext = context.getApplicationContext();
        SharedPreferencesManager.get(NAME).saveParam(key, value);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        PushContext.appContext = context.getApplicationContext();
        return SharedPreferencesManager.get(NAME).getParam(key, defaultValue);
    }
}
