package com.huawei.updatesdk.a.a.d.h;

import java.lang.reflect.Method;

/** Reads the phone's system properties (android.os.SystemProperties), with a default when one is unset. */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static String get(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }

    public static int get(String key, int def) {
        try {
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
