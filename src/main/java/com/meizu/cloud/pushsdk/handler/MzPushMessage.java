package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

import java.util.Map;

/** The push message that the app's callbacks receive. */
public class MzPushMessage {
    private String title;
    private String content;
    private String taskId;
    private int clickType;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 message) {
        MzPushMessage mzPushMessage = new MzPushMessage();
        mzPushMessage.title = message.getTitle();
        mzPushMessage.content = message.getContent();
        mzPushMessage.taskId = message.getTaskId();
        mzPushMessage.clickType = message.getClickType();
        Map<String, String> params = message.getParamsMap();
        mzPushMessage.selfDefineContentString = params == null ? "" : new JSONObject(params).toString();
        return mzPushMessage;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getClickType() {
        return clickType;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    @Override
    public String toString() {
        return "MzPushMessage{title=" + title + ", content=" + content + ", taskId=" + taskId + "}";
    }
}
