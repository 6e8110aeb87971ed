package com.igexin.push.core;

import android.app.ActivityManager;
import android.content.Context;

import com.igexin.push.helper.DeviceUtils;

import org.json.JSONObject;

/** The app's context and the push service class it runs. */
public final class PushContext {
    public static Context appContext;

    private PushContext() {
    }

    /** The app's own subclass of the default push service, or the default one. */
    public final Class getServiceClass(Context context) {
        try {
            Class service = Class.forName(PushConstants.DEFAULT_SERVICE_NAME);
            Class found = context == null ? null : DeviceUtils.findServiceSubclass(context, service).second;
            return found != null ? found : service;
        } catch (Throwable e) {
            return Object.class;
        }
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** The process and package of this client as JSON. */
    public static String getServiceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("process", getProcessName(context));
            json.put("package", context.getPackageName());
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    public static final class Holder {
        private static final PushContext INSTANCE = new PushContext();

        private Holder() {
        }

        public static PushContext getInstance() {
            return INSTANCE;
        }
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public static PushContext getInstance() {
            return Holder.INSTANCE;
        }
    }
}
