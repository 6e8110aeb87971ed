package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the single activity that is currently registered.
 */
public class ActivityTracker {
    public static final ActivityTracker INSTANCE = new ActivityTracker();

    public WeakReference<Activity> activityRef;

    public final Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Registers the activity; if another one is already registered, the given activity is finished instead.
     *
     * @param activity Activity
     * @return result: true if the Activity was registered successfully, else false.
     */
    public boolean tryRegister(Activity activity) {
        String tag = StringDecoder._se_v1("").intern();
        HMSLog.i(tag, StringDecoder._se_v1("").intern());
        if (getActivity() != null) {
            activity.finish();
            HMSLog.i(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        activityRef = new WeakReference<Activity>(activity);
        return true;
    }

    public void unregister(Activity activity) {
        String tag = StringDecoder._se_v1("").intern();
        HMSLog.i(tag, StringDecoder._se_v1("").intern());
        Activity activityRecord = getActivity();
        if (activity != null && activity.equals(activityRecord)) {
            HMSLog.i(tag, StringDecoder._se_v1("").intern());
            activityRef = null;
        }
    }
}
