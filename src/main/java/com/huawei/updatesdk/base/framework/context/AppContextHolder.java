package com.huawei.updatesdk.base.framework.context;

import android.content.Context;

import java.io.File;

/**
 * Holds the application context that the host hands to the update SDK, and the SDK's storage folder.
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getContextHolder() {
        return INSTANCE;
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** The folder that downloads go to: the app's external cache folder, else its cache folder. */
    public String getCacheDir() {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    public String getStoragePath() {
        return getCacheDir();
    }
}
