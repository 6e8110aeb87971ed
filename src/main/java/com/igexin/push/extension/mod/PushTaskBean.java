package com.igexin.push.extension.mod;

import java.util.HashMap;
import java.util.Map;

/** A push task from the server: its ids and its actions by action id. */
public class PushTaskBean {
    private String taskId;
    private String messageId;
    private String appid;
    private String id;
    private int currentActionid;
    private int perActionid;
    private boolean stop;
    public final Map<String, BaseActionBean> actions = new HashMap<String, BaseActionBean>();

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCurrentActionid(int actionId) {
        this.perActionid = this.currentActionid;
        this.currentActionid = actionId;
    }

    public int getPerActionid() {
        return perActionid;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public BaseActionBean getBaseAction(String actionId) {
        return actions.get(actionId);
    }
}
