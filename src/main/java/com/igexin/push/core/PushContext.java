package com.igexin.push.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.igexin.push.helper.DeviceUtils;
import com.igexin.sdk.PushService;

/** The push core's view of the app: its context, the push service class and the process name. */
public final class PushContext {
    public static Context appContext;
    private static final PushContext INSTANCE = new PushContext();

    public static final class Holder {
        public static PushContext getInstance() {
            return INSTANCE;
        }
    }

    public static final class InstanceHolder {
        public static PushContext getInstance() {
            return INSTANCE;
        }
    }

    /** The app's subclass of the SDK's push service when its manifest declares one, else the SDK's own. */
    public Class getServiceClass(Context context) {
        Class subclass = DeviceUtils.findServiceSubclass(context, PushService.class).second;
        return subclass != null ? subclass : PushService.class;
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getServiceInfo(Context context) {
        return getProcessName(context);
    }
}
