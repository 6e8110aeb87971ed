package com.igexin.sdk;

import android.content.Context;

import com.igexin.push.core.PushGlobals;

/** The push SDK's entry (written for what its callers use so far). */
public class PushManager {
    public static int a_4;
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getVersion(Context context) {
        return PushGlobals.sdkVersion;
    }
}
