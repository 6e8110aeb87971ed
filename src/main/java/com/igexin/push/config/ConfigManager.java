package com.igexin.push.config;

import com.igexin.base.core.task.Task;
import com.igexin.push.core.filestore.FileKeyValueStore;

/** Keeps the settings that the app's API changes across starts. */
public final class ConfigManager {
    public static final String KEY_HEARTBEAT_INTERVAL = "heartbeatInterval";
    public static final String KEY_LIMIT = "sendLimit";
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The settings kept by an earlier run. */
    public void load() {
        FileKeyValueStore store = FileKeyValueStore.getInstance();
        if (store.getLong(KEY_LIMIT) > 0) {
            PushConfig.limitValue = (int) store.getLong(KEY_LIMIT);
        }
        PushConfig.heartbeatInterval = (int) store.getLong(KEY_HEARTBEAT_INTERVAL);
    }

    public final class HeartbeatIntervalTask extends Task {
        @Override
        public void runTask() {
            FileKeyValueStore.getInstance().put(KEY_HEARTBEAT_INTERVAL, PushConfig.heartbeatInterval);
        }
    }

    public final class LimitTask extends Task {
        @Override
        public void runTask() {
            FileKeyValueStore.getInstance().put(KEY_LIMIT, PushConfig.limitValue);
        }
    }
}
