package com.vivo.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

/** Values of the app that go with each command to the push service. */
public final class ContextValueProvider {
    public static final String PACKAGE = "package";
    public static final String VERSION_NAME = "versionName";
    public static final String VERSION_CODE = "versionCode";

    private final Map<String, String> values = new HashMap<>();

    @SuppressWarnings("deprecation")
    private ContextValueProvider(Context context) {
        this.values.put(PACKAGE, context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.values.put(VERSION_NAME, info.versionName);
            this.values.put(VERSION_CODE, String.valueOf(info.versionCode));
        } catch (Exception e) {
            Logger.warn("ContextValueProvider", "no package info: " + e);
        }
    }

    public static ContextValueProvider getInstance(Context context) {
        return new ContextValueProvider(context);
    }

    public final String get(String key) {
        return this.values.get(key);
    }
}
