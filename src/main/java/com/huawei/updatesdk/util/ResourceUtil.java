/*
 * Resolves resource IDs by name through Resources.getIdentifier in the app's own package. Each
 * public lookup differs only in the resource type string it passes. The Resources object and
 * package name are cached statically from the first context seen. getStringByName turns a failed
 * lookup into an empty string.
 */
package com.huawei.updatesdk.util;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.ErrorLogger;

public final class ResourceUtil {
    private static Resources resources;
    private static String packageNameCache;

    public static int getResourceId(Context context, String name) {
        return getResourceIdOfType(context, name, StringDecoder.decode("").intern());
    }

    private static int getResourceIdOfType(Context context, String name, String type) {
        // The first caller's context fixes the cached Resources, and contexts passed later are not
        // used for this cache.
        if (resources == null) {
            resources = context.getResources();
        }
        // getIdentifier returns 0 when no resource of that name and type exists.
        return resources.getIdentifier(name, type, getPackageName(context));
    }

    private static String getPackageName(Context context) {
        if (packageNameCache == null) {
            packageNameCache = context.getPackageName();
        }
        return packageNameCache;
    }

    public static int findResourceId(Context context, String name) {
        return getResourceIdOfType(context, name, StringDecoder.decode("").intern());
    }

    public static int lookupResourceId(Context context, String name) {
        return getResourceIdOfType(context, name, StringDecoder.decode("").intern());
    }

    public static String getStringByName(Context context, String name) {
        try {
            // An unknown name resolves to id 0, which makes getString throw NotFoundException.
            // That is caught below, and the method returns an empty string.
            return context.getResources().getString(getResourceIdOfType(
                    context, name, StringDecoder.decode("").intern()));

        } catch (Resources.NotFoundException ex) {
            String logMsg = StringDecoder.decode("").intern() + name;
            ErrorLogger.logError(StringDecoder.decode("").intern(), logMsg);
        }
        return "";
    }

}
