package com.igexin.push.core;

import android.content.Intent;

/** Hands a notification-click Intent on to the app's push receiver. */
public final class IntentDispatcher {
    private static final IntentDispatcher INSTANCE = new IntentDispatcher();

    public static IntentDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Intent intent) {
        Intent out = PushServiceClient.getServiceIntent();
        if (intent.getExtras() != null) {
            out.putExtras(intent.getExtras());
        }
        out.putExtra(PushServiceClient.KEY_ACTION, PushServiceClient.ACTION_NOTIFICATION_CLICKED);
        PushGlobals.context.sendBroadcast(out);
    }
}
