package com.xiaomi.push;

import android.content.Context;

/** The app id that the Xiaomi push client registered the app under. */
public final class aq {
    public static final String PREFS = "mipush";
    public static final String KEY_APP_ID = "app_id";

    private aq() {
    }

    public static String a(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_APP_ID, null);
    }
}
