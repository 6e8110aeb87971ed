package com.huawei.hms.framework.network.grs;

/**
 * The app's side of GRS: the name of its GRS config file in the assets.
 */
public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getAppConfigName() {
        return "grs_app_config.json";
    }
}
