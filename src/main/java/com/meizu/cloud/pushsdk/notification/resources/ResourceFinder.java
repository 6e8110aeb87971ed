/*
 * Keeps one shared finder that turns a resource name and type into an id within the calling app's
 * package, logging each requested type and name before it looks them up.
 */
package com.meizu.cloud.pushsdk.notification.resources;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import apkmanager.stringen.v1.Hc16f83c0;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ResourceFinder {
    private static ResourceFinder instance;
    private AssetManager assets;

    private ResourceFinder(Context paramContext) {
        this.loadAssets(paramContext);
    }

    /**
     * Only the first call's context is used to build the instance, and later contexts are ignored
     * here. findResourceId still resolves against whatever context is passed to it.
     */
    public static ResourceFinder getInstance(Context paramContext) {
        if(instance == null) {
            instance = new ResourceFinder(paramContext);
        }

        return instance;
    }

    private void loadAssets(Context paramContext) {
        this.assets = paramContext.getAssets();
    }

    public int findResourceId(Context paramContext, String resourceName, String type) {
        String resType = Hc16f83c0._se_v1("").intern() + type + Hc16f83c0._se_v1("").intern() + resourceName;
        DebugLogger.i(Hc16f83c0._se_v1("").intern(), resType);
        ApplicationInfo info = paramContext.getApplicationInfo();
        Resources resources = paramContext.getResources();
        // getIdentifier returns 0 when no matching resource exists in that package.
        return resources.getIdentifier(resourceName, type, info.packageName);
    }
}
