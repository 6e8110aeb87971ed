package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** Shows the notification of a push message. */
public interface MessageCallback {
    void showNotification(MessageV3 message);

    void onNotified(MessageV3 message);
}
