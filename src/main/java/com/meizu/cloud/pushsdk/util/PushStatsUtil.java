package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushsdk.client.PushClientManager;

import java.util.HashMap;
import java.util.Map;

/** Reports push-message events through the push tracker (PushClientManager). */
public class PushStatsUtil {

    private static void track(Context context, String event, String pkg, String deviceId, String taskId,
                              String seqId, String pushTimestamp, long delayMillis) {
        Map<String, String> fields = new HashMap<>();
        fields.put("package", pkg);
        fields.put("deviceId", deviceId);
        fields.put("taskId", taskId);
        fields.put("seqId", seqId);
        fields.put("pushTimestamp", pushTimestamp);
        fields.put("delayMillis", String.valueOf(delayMillis));
        PushClientManager.getInstance(context, true).track(event, fields);
    }

    public static void trackNotificationReceived(Context context, String pkg, String deviceId, String taskId,
                                                 String seqId, String pushTimestamp, long delayMillis) {
        track(context, "notificationReceived", pkg, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void trackNotificationClicked(Context context, String pkg, String deviceId, String taskId,
                                                String seqId, String pushTimestamp, long delayMillis) {
        track(context, "notificationClicked", pkg, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportMessage(Context context, String pkg, String deviceId, String taskId,
                                     String seqId, String pushTimestamp, long delayMillis) {
        track(context, "messageReport", pkg, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void trackThroughMessageReceived(Context context, String pkg, String deviceId, String taskId,
                                                   String seqId, String pushTimestamp) {
        track(context, "throughMessageReceived", pkg, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportAdInstall(Context context, String pkg, String deviceId, String taskId,
                                       String seqId, String pushTimestamp) {
        track(context, "adInstall", pkg, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportMessageReceived(Context context, String pkg, String deviceId, String taskId,
                                             String seqId, String pushTimestamp) {
        track(context, "messageReceived", pkg, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportNotificationClick(Context context, String pkg, String deviceId, String taskId,
                                               String seqId, String pushTimestamp) {
        track(context, "notificationClick", pkg, deviceId, taskId, seqId, pushTimestamp, 0);
    }
}
