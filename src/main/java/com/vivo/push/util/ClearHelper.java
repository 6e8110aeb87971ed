package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Empties one named SharedPreferences store. */
public final class ClearHelper {
    private SharedPreferences prefs;

    public final void init(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public final void clear() {
        if (this.prefs != null) {
            this.prefs.edit().clear().apply();
        }
    }
}
