package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.content.SharedPreferences;

/** The task ids and notification ids shown for each package. */
public class NotificationIdStore {
    private static NotificationIdStore instance;

    private final SharedPreferences prefs;

    private NotificationIdStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mz_push_notification_ids", Context.MODE_PRIVATE);
    }

    public static synchronized NotificationIdStore getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationIdStore(context);
        }
        return instance;
    }

    public void putTaskId(String packageName, String taskId) {
        prefs.edit().putString(packageName + ".taskId", taskId).apply();
    }

    public void putNotifyIds(String packageName, int[] ids) {
        StringBuilder value = new StringBuilder(prefs.getString(packageName + ".notifyIds", ""));
        for (int id : ids) {
            value.append(value.length() == 0 ? "" : ",").append(id);
        }
        prefs.edit().putString(packageName + ".notifyIds", value.toString()).apply();
    }
}
