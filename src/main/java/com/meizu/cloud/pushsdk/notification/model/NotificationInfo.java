package com.meizu.cloud.pushsdk.notification.model;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** The Android notification id and task id under which a message is shown. */
public class NotificationInfo {
    private final int notifyId;
    private final String taskId;

    private NotificationInfo(int notifyId, String taskId) {
        this.notifyId = notifyId;
        this.taskId = taskId;
    }

    public static NotificationInfo from(MessageV3 message) {
        if (message == null) {
            return null;
        }
        String taskId = message.getTaskId();
        return new NotificationInfo(taskId == null ? 0 : taskId.hashCode() & 0x7fffffff, taskId);
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTaskId() {
        return taskId;
    }
}
