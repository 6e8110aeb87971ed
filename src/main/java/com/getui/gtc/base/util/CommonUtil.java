package com.getui.gtc.base.util;

import android.app.Application;

import com.getui.gtc.base.GtcProvider;

public final class CommonUtil {
    private CommonUtil() {
    }

    /** Whether this process is the app's main process (its name is the package name). */
    public static boolean isMainProcess() {
        return GtcProvider.context() != null && GtcProvider.context().getPackageName().equals(Application.getProcessName());
    }
}
