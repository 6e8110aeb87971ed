package com.huawei.updatesdk.device;

import java.util.List;

/**
 * What identifies this phone to the app-market check: brand, model, signing value, tags and type. The tags are
 * the service names that a market app must declare, with the signing value as the app id.
 */
public abstract class VerifyConfig {
    public abstract String getBrand();

    public abstract String getModel();

    public abstract String getSign();

    public abstract List<String> getTags();

    public abstract int getType();

    public Iterable<String> getServiceNames() {
        return getTags();
    }

    public String getAppId() {
        return getSign();
    }
}
