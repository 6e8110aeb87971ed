package com.igexin.sdk.main;

import android.content.Context;

import com.igexin.push.helper.SpHelper;

/** Whether the app has switched the SDK's start on. */
public final class SdkInitSwitch {
    public static final String KEY = "sdkInitSwitch";
    private final Context context;

    public SdkInitSwitch(Context context) {
        this.context = context;
    }

    public final boolean isSwitchOn() {
        return (Boolean) SpHelper.getValue(context, KEY, Boolean.FALSE);
    }
}
