package com.xiaomi.push;

import android.content.Context;
import android.content.SharedPreferences;

/** When each stats upload last ran: a time in milliseconds under a preferences file and key. */
public final class UploadTimeStore {
    private static volatile UploadTimeStore instance;
    private final Context context;

    private UploadTimeStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UploadTimeStore getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadTimeStore.class) {
                if (instance == null) {
                    instance = new UploadTimeStore(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public long getTime(String file, String key) {
        return prefs(file).getLong(key, 0L);
    }

    public void putTime(String file, String key, long time) {
        prefs(file).edit().putLong(key, time).apply();
    }
}
