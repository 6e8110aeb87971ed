package com.igexin.push.config;

import com.igexin.base.core.task.Task;
import com.igexin.push.core.filestore.FileKeyValueStore;

/** Keeps the IDC list that the config request used. */
public final class IdcSaveTask extends Task {
    public static final String KEY_IDC = "idc_config";
    private final SdkConfig sdkConfig;
    private final String idc;

    public IdcSaveTask(SdkConfig sdkConfig, String idc) {
        this.sdkConfig = sdkConfig;
        this.idc = idc;
    }

    @Override
    public void runTask() {
        sdkConfig.idcConfig = idc;
        FileKeyValueStore.getInstance().put(KEY_IDC, idc);
    }
}
