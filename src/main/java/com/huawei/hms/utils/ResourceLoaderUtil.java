package com.huawei.hms.utils;

import android.content.Context;
import android.content.res.Resources;

/** Looks up the app's resources by name, for the HMS dialogs; the host sets the context first. */
public final class ResourceLoaderUtil {
    private static Context context;

    private ResourceLoaderUtil() {
    }

    public static void setContext(Context context) {
        ResourceLoaderUtil.context = context.getApplicationContext();
    }

    private static int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(String name) {
        return getId(name, "string");
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getIdId(String name) {
        return getId(name, "id");
    }

    /** The string's text, or "" when the app has no string of that name. */
    public static String getString(String name) {
        try {
            return context.getResources().getString(getStringId(name));
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
