package com.xiaomi.push;

import android.content.Context;

/** The Xiaomi push client's preferences: the app id that it registered the app under. */
public final class PushClientPrefs {
    public static final String PREFS = "mipush";
    public static final String KEY_APP_ID = "app_id";

    private PushClientPrefs() {
    }

    public static String getAppId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_APP_ID, null);
    }
}
