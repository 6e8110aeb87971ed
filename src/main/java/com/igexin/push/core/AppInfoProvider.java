package com.igexin.push.core;

import android.content.Context;

/** Tells which app a record file belongs to. */
public final class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    public static final class Holder {
        public static AppInfoProvider getInstance() {
            return INSTANCE;
        }
    }

    public static String getAppTag(Context context) {
        return context.getPackageName();
    }
}
