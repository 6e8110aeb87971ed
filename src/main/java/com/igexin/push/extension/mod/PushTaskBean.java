package com.igexin.push.extension.mod;

import java.util.LinkedHashMap;
import java.util.Map;

/** A push task from the server: its ids and its actions, keyed by action id. */
public class PushTaskBean {
    private String taskId;
    private String messageId;
    private String appid;
    private String id;
    private int currentActionid;
    private int perActionid;
    private boolean stop;
    private final Map<String, BaseActionBean> actions = new LinkedHashMap<String, BaseActionBean>();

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The action that runs now; the one before it becomes the previous action. */
    public void setCurrentActionid(int actionId) {
        perActionid = currentActionid;
        currentActionid = actionId;
    }

    public int getPerActionid() {
        return perActionid;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void addAction(BaseActionBean action) {
        actions.put(action.getActionId(), action);
    }

    /** The action the chain starts with: the first one parsed. */
    public String getFirstActionId() {
        return actions.isEmpty() ? null : actions.keySet().iterator().next();
    }

    public BaseActionBean getBaseAction(String actionId) {
        return actions.get(actionId);
    }
}
