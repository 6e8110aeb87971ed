package com.heytap.mcssdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.mcssdk.PushService;

/** The client's settings, kept in SharedPreferences of the Context that PushService holds. */
public class PushConfig {
    private static final String PREFS = "heytap_push";
    private static final String KEY_DEFAULT_CHANNEL = "default_channel_created";
    private static final PushConfig INSTANCE = new PushConfig();

    private PushConfig() {
    }

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = PushService.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasDefaultChannelCreated() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_DEFAULT_CHANNEL, false);
    }

    public void setDefaultChannelCreated(boolean created) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_DEFAULT_CHANNEL, created).apply();
        }
    }
}
