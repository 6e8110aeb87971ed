package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's per-package settings, kept in SharedPreferences under "<package>.<name>". */
public class PackageSettings {
    private static final String PREFS = "mz_push_package_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String pkg, String name) {
        return prefs(context).getString(pkg + "." + name, "");
    }

    private static void putString(Context context, String pkg, String name, String value) {
        prefs(context).edit().putString(pkg + "." + name, value).apply();
    }

    private static boolean getBoolean(Context context, String pkg, String name, boolean defValue) {
        return prefs(context).getBoolean(pkg + "." + name, defValue);
    }

    private static void putBoolean(Context context, String pkg, String name, boolean value) {
        prefs(context).edit().putBoolean(pkg + "." + name, value).apply();
    }

    public static boolean isSendIntentAllowed(Context context, String pkg) {
        return getBoolean(context, pkg, "sendIntentAllowed", true);
    }

    public static boolean isUploadStatisticAllowed(Context context, String pkg) {
        return getBoolean(context, pkg, "uploadStatisticAllowed", true);
    }

    public static String getPackageSign(Context context, String pkg) {
        return getString(context, pkg, "sign");
    }

    public static void setPackageSign(Context context, String pkg, String sign) {
        putString(context, pkg, "sign", sign);
    }

    public static boolean hasTrustFlag(Context context, String pkg) {
        return getBoolean(context, pkg, "trust", false);
    }

    public static void setTrustFlag(Context context, String pkg, boolean trust) {
        putBoolean(context, pkg, "trust", trust);
    }

    public static void setPushId(Context context, String pushId, String pkg) {
        putString(context, pkg, "pushId", pushId);
    }

    public static void putPushId(Context context, String pushId, String pkg) {
        setPushId(context, pushId, pkg);
    }

    /** the push id after an unregister: "" clears it */
    public static void updatePackageSetting(Context context, String pushId, String pkg) {
        setPushId(context, pushId, pkg);
    }

    public static String getPushId(Context context, String pkg) {
        return getString(context, pkg, "pushId");
    }

    public static void setPushIdState(Context context, int state, String pkg) {
        prefs(context).edit().putInt(pkg + ".pushIdState", state).apply();
    }

    public static void putPushIdExpireTime(Context context, int expireTime, String pkg) {
        prefs(context).edit().putInt(pkg + ".pushIdExpireTime", expireTime).apply();
    }

    public static void savePackageTimestamp(Context context, String pkg, long timestamp) {
        prefs(context).edit().putLong(pkg + ".timestamp", timestamp).apply();
    }

    public static boolean shouldRequestToken(Context context, String pkg) {
        return getBoolean(context, pkg, "requestToken", true);
    }

    public static void setShouldRequestToken(Context context, String pkg, boolean request) {
        putBoolean(context, pkg, "requestToken", request);
    }

    public static String getToken(Context context, String pkg) {
        return getString(context, pkg, "token");
    }

    public static void putToken(Context context, String pkg, String token) {
        putString(context, pkg, "token", token);
    }

    public static void setSubAlias(Context context, String pkg, String alias) {
        putString(context, pkg, "alias", alias);
    }

    public static void putAlias(Context context, String pkg, String alias) {
        setSubAlias(context, pkg, alias);
    }

    public static String getSubAlias(Context context, String pkg) {
        return getString(context, pkg, "alias");
    }

    public static void setNotificationEnabled(Context context, String pkg, boolean on) {
        putBoolean(context, pkg, "notification", on);
    }

    public static void setNotificationMessageSwitch(Context context, String pkg, boolean on) {
        setNotificationEnabled(context, pkg, on);
    }

    public static void setThroughEnabled(Context context, String pkg, boolean on) {
        putBoolean(context, pkg, "through", on);
    }

    public static void setThroughMessageSwitch(Context context, String pkg, boolean on) {
        setThroughEnabled(context, pkg, on);
    }

    public static boolean isNotificationEnabled(Context context, String pkg) {
        return getBoolean(context, pkg, "notification", true);
    }

    public static boolean isThroughEnabled(Context context, String pkg) {
        return getBoolean(context, pkg, "through", true);
    }

    /** registered: a push id is stored */
    public static boolean isPushEnabled(Context context, String pkg) {
        return !getPushId(context, pkg).isEmpty();
    }

    /** the switches have been stored once */
    public static boolean isDetailEnabled(Context context, String pkg) {
        return prefs(context).contains(pkg + ".notification") && prefs(context).contains(pkg + ".through");
    }
}
