package com.huawei.updatesdk.device;

/** Gives the verify configuration of this phone. */
public final class VerifyConfigLoader {
    private VerifyConfigLoader() {
    }

    public static VerifyConfig load() {
        return new DeviceInfo();
    }
}
