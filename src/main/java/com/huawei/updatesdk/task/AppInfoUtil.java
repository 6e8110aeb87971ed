/*
 * Builds a string from the host app's package name, its version name and the device brand, using
 * the application context from AppContextHolder. The first successful result is cached in a static
 * field. A failure is logged and returns null without caching, so the next call tries again.
 */
package com.huawei.updatesdk.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.base.framework.context.AppContextHolder;
import com.huawei.updatesdk.log.ErrorLogger;

public final class AppInfoUtil {
    private static String cachedAppInfo = null;

    public static String getAppInfo() {
        if (cachedAppInfo != null) {
            return cachedAppInfo;
        }
        String appInfo = null;
        Context context = AppContextHolder.getInstance().getContext();
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // The version name is joined straight onto the package name with no separator in
                // between.
                packageName = packageName + packageInfo.versionName;
            }
            String brand = Build.BRAND;
            // A missing or empty brand is replaced by a fallback text, so the result always has a
            // brand part.
            if (TextUtils.isEmpty(brand)) {
                brand = StringDecoder.decode("").intern();
            }
            appInfo = packageName + StringDecoder.decode("").intern() + brand;
            cachedAppInfo = appInfo;
        } catch (Exception e) {
            String message = StringDecoder.decode("").intern() + e.toString();
            ErrorLogger.log(StringDecoder.decode("").intern(), message);
            return null;
        }

        return appInfo;
    }

}
