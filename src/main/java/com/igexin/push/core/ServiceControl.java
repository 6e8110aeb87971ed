package com.igexin.push.core;

import android.content.Intent;

import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

/**
 * Runs the actions of push tasks. The transport needs only its presence: the action registry
 * belongs to the push service core.
 */
public final class ServiceControl {
    private static final ServiceControl INSTANCE = new ServiceControl();
    private static volatile boolean running;

    private ServiceControl() {
    }

    public static ServiceControl getInstance() {
        return INSTANCE;
    }

    public static boolean isRunning() {
        return running;
    }

    /** Runs the action with the id of the task with the key; false when there is none. */
    public final boolean checkParams(String key, String id, String value) {
        PushTaskBean task = PushGlobals.taskMap.get(key);
        return task != null && task.getBaseAction(id) != null;
    }

    public final boolean checkTask(JSONObject json, PushTaskBean task) {
        return json != null && task != null && task.getTaskId() != null;
    }

    public final void handleIntent(Intent intent) {
        running = intent != null;
    }

    public final void reset() {
        running = false;
        PushGlobals.taskMap.clear();
    }
}
