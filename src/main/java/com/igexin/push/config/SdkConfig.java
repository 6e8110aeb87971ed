package com.igexin.push.config;

/** The SDK settings that the IDC config request brought: the config text and the IDC list. */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    public volatile String config;
    public volatile String idcConfig;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
