package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Android-version checks of the push SDK. */
public class MinSdkChecker {
    /** Notification.Builder.setSmallIcon(Icon) exists from API 23 */
    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isSupportNotificationChannel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** a package targeting API 28 or later gets messages as JSON rather than as a Parcelable */
    public static boolean isSupportTransmitMessageValue(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationInfo(pkg, 0).targetSdkVersion >= Build.VERSION_CODES.P;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
