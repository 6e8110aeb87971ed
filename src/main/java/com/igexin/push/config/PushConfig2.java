package com.igexin.push.config;

/** Limits of the transport and storage. */
public final class PushConfig2 {
    public static int messageRetryLimit = 3;
    public static int appListMode;
    // bodies of this size or more are marked large in their header
    public static int largePacketSize = 1024;
    public static int maxPayloadKb = 512;
    public static String listedBrands = "";
    public static boolean saveTimestampEnabled = true;
    public static long pollingInterval = 3600000L;

    private PushConfig2() {
    }
}
