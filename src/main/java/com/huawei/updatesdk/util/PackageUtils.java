package com.huawei.updatesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Asks the PackageManager whether a package is installed. */
public final class PackageUtils {
    private static final Map<String, Boolean> INSTALLED = new ConcurrentHashMap<>();

    private PackageUtils() {
    }

    public static boolean checkPackage(Context context, String packageName, boolean useCache) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Boolean known = useCache ? INSTALLED.get(packageName) : null;
        if (known == null) {
            known = getInstalledName(context, packageName) != null;
            INSTALLED.put(packageName, known);
        }
        return known;
    }

    /** The package's name when it is installed, else null. */
    public static String getInstalledName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
