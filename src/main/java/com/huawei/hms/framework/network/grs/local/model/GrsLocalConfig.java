package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local GRS configuration of one file: the app name, its cache control and its services by name.
 */
public class GrsLocalConfig {
    private String appName;
    private long cacheControl;
    private final Map<String, ServiceEntry> services = new ConcurrentHashMap<>(16);

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCacheControl(long cacheControl) {
        this.cacheControl = cacheControl;
    }

    public void addService(String name, ServiceEntry service) {
        services.put(name, service);
    }

    public ServiceEntry getService(String name) {
        return services.get(name);
    }
}
