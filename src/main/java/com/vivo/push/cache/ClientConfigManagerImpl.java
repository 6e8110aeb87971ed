package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The client's switches, kept in SharedPreferences: push on, signature check on, debug off by default. */
public final class ClientConfigManagerImpl {
    public static final String PREFS = "vivo_push_client_config";
    public static final String KEY_ENABLE_PUSH = "enable_push";
    public static final String KEY_CHECK_SIGNATURE = "check_signature";
    public static final String KEY_DEBUG = "debug";

    private final SharedPreferences prefs;

    private ClientConfigManagerImpl(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ClientConfigManagerImpl getInstance(Context context) {
        return new ClientConfigManagerImpl(context);
    }

    public final boolean isEnablePush() {
        return this.prefs.getBoolean(KEY_ENABLE_PUSH, true);
    }

    public final void setEnablePush(boolean enable) {
        this.prefs.edit().putBoolean(KEY_ENABLE_PUSH, enable).apply();
    }

    public final boolean isCheckSignature() {
        return this.prefs.getBoolean(KEY_CHECK_SIGNATURE, true);
    }

    public final boolean isDebug() {
        return this.prefs.getBoolean(KEY_DEBUG, false);
    }

    /** Debug mode for a level that the service sends: any level above 0 turns it on, 0 keeps the setting. */
    public final boolean isDebug(int level) {
        return level > 0 || isDebug();
    }

    public final void clearPush() {
        this.prefs.edit().clear().apply();
    }
}
