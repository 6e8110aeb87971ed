package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;
import java.util.Map;

/** A notification message as the push service serializes it into an Intent. */
public class MPushMessage implements Serializable {
    public String taskId;
    public String seqId;
    public String title;
    public String content;
    public int clickType;
    public boolean isDiscard;
    public String activity;
    public String webUrl;
    public String uriPackageName;
    public String pushTimestamp;
    public String notificationMessage;
    public Map<String, String> params;

    public String getTaskId() {
        return taskId;
    }
}
