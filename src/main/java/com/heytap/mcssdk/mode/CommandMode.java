/*
 * Holds the fields of a push command result, filled by CommandModeParser from intent extras, and
 * reports itself as type 4105 so it can be told apart from other BaseMode kinds. Plain getters and
 * setters carry each field, while toString and join build text forms from label strings supplied
 * by StringDecoder.
 */
package com.heytap.mcssdk.mode;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.msp.push.mode.BaseMode;

import java.util.List;

public class CommandMode extends BaseMode {
    private static final String EMPTY = "";
    private String messageId;
    private String taskId;
    private String title;
    private String extra;
    private String appId;
    private String appKey;
    private int msgType;
    /**
     * Starts at -2 and keeps that value until setCode is called.
     */
    private int code = -2;

    /**
     * Appends each element's string form followed by a decoded separator, so the separator also
     * trails the last element. An empty list gives an empty string, and a null list throws
     * NullPointerException from the loop.
     */
    public static <T> String join(List<T> list) {
        StringBuilder sb = new StringBuilder();
        for (T t : list) {
            sb.append(t);
            sb.append(StringDecoder.decode("").intern());
        }
        return sb.toString();
    }

    public String getAppId() {
        return appId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int getType() {
        return 4105;
    }

    @Override
    public String toString() {
        return "" +
                StringDecoder.decode("").intern() +
                "" +
                messageId +
                "" +
                StringDecoder.decode("").intern() +
                "" +
                taskId +
                "" +
                StringDecoder.decode("").intern() +
                "" +
                msgType +
                "" +
                StringDecoder.decode("").intern() +
                "" +
                title +
                "" +
                StringDecoder.decode("").intern() +
                "" +
                extra +
                "" +
                StringDecoder.decode("").intern() +
                "" +
                code +
                "";
    }

    public String getExtra() {
        return extra;
    }
}
