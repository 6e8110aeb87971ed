package com.igexin.assist.control.stp;

import android.content.Context;

/**
 * Stand-in for the push SDK's bridge to the phone maker's push service (a vendor library
 * that lives on the phone). PushSupportChecker only reads its tag and builds one.
 */
public class ManufacturePushManager {
    public static final String TAG = "ManufacturePushManager";
    private final Context context;

    public ManufacturePushManager(Context context) {
        this.context = context;
    }
}
