package com.xiaomi.push;

import android.content.Context;
import android.content.SharedPreferences;

/** When each stats upload last ran: a time in milliseconds under a preferences file and key. */
public final class at {
    private static volatile at instance;
    private final Context context;

    private at(Context context) {
        this.context = context.getApplicationContext();
    }

    public static at a(Context context) {
        if (instance == null) {
            synchronized (at.class) {
                if (instance == null) {
                    instance = new at(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public long a(String file, String key) {
        return prefs(file).getLong(key, 0L);
    }

    public void a(String file, String key, long time) {
        prefs(file).edit().putLong(key, time).apply();
    }
}
