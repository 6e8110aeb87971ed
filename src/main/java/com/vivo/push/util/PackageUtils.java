package com.vivo.push.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.model.PushModel;

import java.util.List;

/** What the client asks the PackageManager and the ActivityManager. */
public final class PackageUtils {
    private PackageUtils() {
    }

    /** 1 for the push service on the phone (a system app), 0 for an app. */
    public static int getChannel(Context context, String packageName) {
        return isPushServicePackage(context, packageName) ? 1 : 0;
    }

    /** This app as a target of dispatched commands: disabled while push is off. */
    public static PushModel getPushModel(Context context) {
        return new PushModel(context.getPackageName(), !ClientConfigManagerImpl.getInstance(context).isEnablePush());
    }

    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : context.getPackageName();
    }

    /** True when the package is installed and enabled. */
    public static boolean isPackageValid(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The push service lives in a system app on the phone. */
    public static boolean isPushServicePackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
