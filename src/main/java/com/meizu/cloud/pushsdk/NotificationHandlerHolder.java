package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.notify.NotificationHandler;

/** Holds the SDK's notification handler. */
public class NotificationHandlerHolder {
    private static NotificationHandlerHolder instance;

    private final NotificationHandler notificationHandler;

    private NotificationHandlerHolder(Context context) {
        notificationHandler = new NotificationHandler(context);
    }

    public static synchronized NotificationHandlerHolder getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHandlerHolder(context);
        }
        return instance;
    }

    public NotificationHandler getNotificationHandler() {
        return notificationHandler;
    }
}
