/*
 * Maps each part of a notification view (title, text, time, icons, button, background, progress
 * and others) to an integer resource id in the caller's own package by passing a name and a
 * resource type to ResourceFinder. Every getter except getFlymeDensityIconId uses a fixed name and
 * type pair. getFlymeDensityIconId picks its name from the version reported by MzSystemUtils and,
 * when no version rule matches, from the screen density.
 */
package com.meizu.cloud.pushsdk.notification.resources;

import android.content.Context;

import apkmanager.stringen.v1.Hc16f83c0;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class NotificationResources
{
    /**
     * Each getter below fetches the shared ResourceFinder and asks for a fixed name and type. A
     * result of 0 means getIdentifier found no such resource in the app package.
     */
    public static int getNotificationTitleId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }

    public static int getNotificationTextId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }

    /**
     * The resource type is the same in every branch; only the name changes. Versions 1 to 6 share
     * one name, 7 and 8 each have their own, and any other value, including 0, a negative or
     * anything above 8, falls through to the density check.
     */
    public static int getFlymeDensityIconId(Context paramContext) {
        ResourceFinder resourceFinder = ResourceFinder.getInstance(paramContext);
        int flymeVersion = MzSystemUtils.getFlymeVersion();
        String defType = Hc16f83c0._se_v1("").intern();
        String resourceName;
        if(flymeVersion > 0 && flymeVersion <= 6) {
            resourceName = Hc16f83c0._se_v1("").intern();
        }else if(flymeVersion == 7) {
            resourceName = Hc16f83c0._se_v1("").intern();
        } else if(flymeVersion == 8) {
            resourceName = Hc16f83c0._se_v1("").intern();
        } else {
            // Pick the icon by the screen density, cut to at most three characters
            float density = paramContext.getResources().getDisplayMetrics().density;
            // For example, a density of 2.625 becomes "2.625" and is cut to "2.6", while 3.0
            // becomes "3.0" and is kept whole. Densities that differ only past the first decimal
            // therefore compare as the same text.
            String floa = String.valueOf(density);
            if (floa.length() > 3)
                floa = floa.substring(0, 3);

            // Four density texts share the first name and one more text gets the second. Every
            // density not matched falls to the third, so even an unlisted screen density still
            // yields a name to look up.
            if( Hc16f83c0._se_v1("").intern().equals(floa) || Hc16f83c0._se_v1("").intern().equals(floa) || Hc16f83c0._se_v1("").intern().equals(floa) || Hc16f83c0._se_v1("").intern().equals(floa)) {
                resourceName = Hc16f83c0._se_v1("").intern();
            }else if(Hc16f83c0._se_v1("").intern().equals(floa)) {
                resourceName = Hc16f83c0._se_v1("").intern();
            } else {
                resourceName = Hc16f83c0._se_v1("").intern();
            }
        }
        // The lookup uses the context passed to this method, not the one the shared finder was
        // first built with.
        return resourceFinder.findResourceId(paramContext, resourceName, defType);
    }

    public static int getNotificationTimeId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }

    public static int getNotificationSmallIconId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }

    public static int getNotificationLargeIconId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }

    public static int getNotificationButtonId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }

    public static int getNotificationBackgroundId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }

    public static int getNotificationProgressId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }

    public static int getNotificationActionId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }

    public static int getNotificationExpandedId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }

    public static int getNotificationContentId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }

    public static int getNotificationStyleId(Context paramContext) {
        return ResourceFinder.getInstance(paramContext).findResourceId(paramContext, Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
    }
}
