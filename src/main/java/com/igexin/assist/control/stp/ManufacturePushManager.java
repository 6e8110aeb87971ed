package com.igexin.assist.control.stp;

import android.content.Context;

import com.igexin.assist.sdk.AssistPushSdk;

/** Tells whether this phone has a maker's push channel in the program. */
public class ManufacturePushManager {
    public static final String TAG = "Assist_ManufacturePush";

    public ManufacturePushManager(Context context) {
    }

    public static boolean isSupport(Context context) {
        return new ManufacturePushManager(context).isSupport();
    }

    public boolean isSupport() {
        return AssistPushSdk.getInstance().pushManager != null;
    }
}
