package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Reads installed packages' versions. */
public class PackageManagerHelper {
    private final PackageManager packageManager;

    public PackageManagerHelper(Context context) {
        packageManager = context.getPackageManager();
    }

    /** The installed version code, or 0 when the package is not installed. */
    public int getPackageVersionCode(String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
