package com.vivo.push.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A pass-through message: content for the app itself, with its target. */
public final class UnvarnishedMessage {
    private long msgId;
    private int targetType;
    private String targetContent;
    private String content;

    public UnvarnishedMessage(int targetType, String targetContent, String content) {
        this.targetType = targetType;
        this.targetContent = targetContent;
        this.content = content;
    }

    /** Reads the JSON that unpackToJson() writes; a broken text gives an empty message. */
    public UnvarnishedMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.targetType = object.optInt("targetType");
            this.targetContent = object.optString("targetContent", null);
            this.content = object.optString("content", null);
        } catch (JSONException e) {
            this.content = null;
        }
    }

    public final String unpackToJson() {
        try {
            return new JSONObject().put("targetType", this.targetType).put("targetContent", this.targetContent)
                    .put("content", this.content).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final int getTargetType() {
        return this.targetType;
    }

    public final String getTragetContent() {
        return this.targetContent;
    }

    public final String getContent() {
        return this.content;
    }
}
