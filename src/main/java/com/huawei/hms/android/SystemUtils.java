package com.huawei.hms.android;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Facts about the device the app runs on. */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isTVDevice() {
        int uiMode = Resources.getSystem().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
