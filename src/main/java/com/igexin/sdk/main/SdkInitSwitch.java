package com.igexin.sdk.main;

import android.content.Context;

/** Whether the app has initialized the push SDK (PushManager.initialize turns it on). */
public final class SdkInitSwitch {
    private static final String PREFS_NAME = "gt_push_settings";
    private static final String KEY = "init_switch";
    private final Context context;

    public SdkInitSwitch(Context context) {
        this.context = context;
    }

    public boolean isSwitchOn() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public void setSwitchOn(boolean on) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY, on).apply();
    }
}
