package com.huawei.hms.framework.network.grs.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of GRS kept in one preferences file.
 */
public class GrsParams {
    private final SharedPreferences preferences;

    public GrsParams(Context context, String fileName) {
        this.preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
