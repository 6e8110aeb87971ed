package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.notify.NotificationHandler;

/** Holds the SDK's notification handler. */
public class PushManager2 {
    private static PushManager2 instance;

    private final NotificationHandler notificationHandler;

    private PushManager2(Context context) {
        notificationHandler = new NotificationHandler(context);
    }

    public static synchronized PushManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager2(context);
        }
        return instance;
    }

    public NotificationHandler getNotificationHandler() {
        return notificationHandler;
    }
}
