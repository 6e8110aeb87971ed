package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for the Xiaomi push client, which is not in the program: the command name that the push client reads,
 * and the call that clears the app's push notifications.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
