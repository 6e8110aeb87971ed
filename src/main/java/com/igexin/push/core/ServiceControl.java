package com.igexin.push.core;

import android.content.Intent;

import com.igexin.push.core.action.handler.ClearPushAction;
import com.igexin.push.core.action.handler.DelayedTaskAction;
import com.igexin.push.core.action.handler.ForwardAction;
import com.igexin.push.core.action.handler.InstalledPackageAction;
import com.igexin.push.core.action.handler.NotificationAction;
import com.igexin.push.core.action.handler.PauseAction;
import com.igexin.push.core.action.handler.RemoveExtAction;
import com.igexin.push.core.action.handler.RemoveTaskAction;
import com.igexin.push.core.action.handler.StartActivityAction;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Runs the actions of push tasks: the registry of action types, and each task's chain of actions. */
public final class ServiceControl {
    public static final String KEY_ACTION_CHAIN = "action_chain";
    public static final String KEY_TYPE = "type";
    private static final ServiceControl INSTANCE = new ServiceControl();
    private final Map<String, PushMessageInterface> registry = new HashMap<String, PushMessageInterface>();
    private final Map<String, PushMessageInterface> taskActions = new HashMap<String, PushMessageInterface>();
    private final Set<String> done = new HashSet<String>();
    private final List<String[]> waiting = new ArrayList<String[]>();

    private ServiceControl() {
        registry.put("notification", new NotificationAction());
        registry.put("clear", new ClearPushAction());
        registry.put("startweb", new StartActivityAction());
        registry.put("delay", new DelayedTaskAction());
        registry.put("goto", new ForwardAction());
        registry.put("checkapp", new InstalledPackageAction());
        registry.put("pause", new PauseAction());
        registry.put("removeext", new RemoveExtAction());
        registry.put("removetask", new RemoveTaskAction());
    }

    public static ServiceControl getInstance() {
        return INSTANCE;
    }

    public static synchronized boolean isRunning() {
        return !INSTANCE.waiting.isEmpty();
    }

    /** Parses the task's action chain (if any) into its beans; false when an action is unknown or malformed. */
    public synchronized boolean checkTask(JSONObject json, PushTaskBean bean) {
        JSONArray chain = json.optJSONArray(KEY_ACTION_CHAIN);
        if (chain == null) {
            return true;
        }
        String key = PushDispatcher.concatKey(bean.getTaskId(), bean.getMessageId());
        for (int i = 0; i < chain.length(); i++) {
            JSONObject item = chain.optJSONObject(i);
            PushMessageInterface handler = item == null ? null : registry.get(item.optString(KEY_TYPE));
            BaseActionBean action = handler == null ? null : handler.parseAction(item);
            if (action == null) {
                return false;
            }
            bean.addAction(action);
            taskActions.put(key + "#" + action.getActionId(), handler);
        }
        return true;
    }

    /** Runs one action of a task (each action once); false when the task or the action is unknown or stopped. */
    public boolean checkParams(String taskId, String messageId, String actionId) {
        String key = PushDispatcher.concatKey(taskId, messageId);
        PushTaskBean bean = PushGlobals.taskMap.get(key);
        PushMessageInterface handler;
        BaseActionBean action;
        synchronized (this) {
            handler = taskActions.get(key + "#" + actionId);
            action = bean == null ? null : bean.getBaseAction(actionId);
            if (handler == null || action == null || bean.isStop() || !done.add(key + "#" + actionId)) {
                return false;
            }
        }
        try {
            bean.setCurrentActionid(Integer.parseInt(actionId));
        } catch (NumberFormatException ignored) {
        }
        PushMessageInterface.ActionPrepareState state = handler.prepareExecuteAction(bean, action);
        if (state == PushMessageInterface.ActionPrepareState.success) {
            return handler.executeAction(bean, action);
        }
        if (state == PushMessageInterface.ActionPrepareState.wait) {
            synchronized (this) {
                done.remove(key + "#" + actionId);
                waiting.add(new String[]{taskId, messageId, actionId});
            }
        }
        return false;
    }

    /** A package or system change: the actions that waited run again. */
    public void handleIntent(Intent intent) {
        List<String[]> again;
        synchronized (this) {
            again = new ArrayList<String[]>(waiting);
            waiting.clear();
        }
        for (String[] w : again) {
            checkParams(w[0], w[1], w[2]);
        }
    }

    /** Drops the actions that wait. */
    public synchronized void reset() {
        waiting.clear();
    }
}
