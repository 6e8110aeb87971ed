package com.huawei.hms.aaid.task;

import android.content.Context;

/**
 * Stand-in for the connection to HMS Core's push service, which lives on the phone: it only holds the
 * app's context.
 */
public class PushClient {
    private final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
