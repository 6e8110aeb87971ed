package com.igexin.push.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.text.TextUtils;

import com.igexin.push.core.PushGlobals;

import java.util.Calendar;

/** Checks of the device and the SDK's settings that gate connecting and reporting. */
public class SdkSetupChecker {
    // silent window: start hour and length in hours, set by PushScheduler.setSilentWindow
    public static int silentStartHour;
    public static int silentHours;
    public static boolean screenOn = true;

    private static NetworkInfo activeNetwork() {
        try {
            ConnectivityManager manager = (ConnectivityManager) PushGlobals.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isOnWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** Whether the host holds one of the keywords of PushGlobals.keywordList (comma separated). */
    public static boolean containsAnyKeyword(String host) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(PushGlobals.keywordList)) {
            return false;
        }
        for (String keyword : PushGlobals.keywordList.split(",")) {
            if (!keyword.isEmpty() && host.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotificationDisabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && !manager.areNotificationsEnabled();
    }

    /** Whether the package name starts with one of PushGlobals.packageList (comma separated). */
    public static boolean matchesPrefixList(Context context) {
        if (context == null || TextUtils.isEmpty(PushGlobals.packageList)) {
            return false;
        }
        for (String prefix : PushGlobals.packageList.split(",")) {
            if (!prefix.isEmpty() && context.getPackageName().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInQuietHours(long now) {
        if (silentHours <= 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int sinceStart = (calendar.get(Calendar.HOUR_OF_DAY) - silentStartHour + 24) % 24;
        return sinceStart < silentHours;
    }

    /** Whether the wait before the next connect attempt is over. */
    public static boolean isExpired() {
        return System.currentTimeMillis() >= PushGlobals.expireTime;
    }

    /** Whether the SDK's log deadline has passed. */
    public static boolean isPastCutoffDate() {
        return System.currentTimeMillis() > PushGlobals.logDeadline;
    }

    public static void updateScreenState() {
        try {
            PowerManager manager = (PowerManager) PushGlobals.context.getSystemService(Context.POWER_SERVICE);
            screenOn = manager.isInteractive();
        } catch (Exception ignored) {
        }
    }
}
