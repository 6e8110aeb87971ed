package com.igexin.push.core;

import android.content.Context;

/** Tells this app's SDK files apart from other apps' on shared storage. */
public final class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    private AppInfoProvider() {
    }

    public static final class Holder {
        private Holder() {
        }

        public static AppInfoProvider getInstance() {
            return INSTANCE;
        }
    }

    public static String getAppTag(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
