package com.igexin.push.config;

import com.igexin.base.core.task.Task;

/** Puts a config text that the server sent into force. */
public final class ConfigApplyTask extends Task {
    private final SdkConfig sdkConfig;
    private final String config;

    public ConfigApplyTask(SdkConfig sdkConfig, String config) {
        this.sdkConfig = sdkConfig;
        this.config = config;
    }

    @Override
    public void runTask() {
        sdkConfig.config = config;
    }
}
