package com.igexin.push.config;

/** Switches and limits of the push core, the transport and storage, changed by the app's API calls and the server. */
public final class PushConfig {
    public static final String TAG = "";
    public static final String LOG_TAG = "";
    public static boolean ENABLE_REPORT = true;
    public static boolean ENABLE_URL_FEEDBACK = true;
    public static boolean ENABLE_SILENT_WINDOW = true;
    public static boolean ENABLE_LIMIT = true;
    public static boolean ENABLE_BINARY_REPORT = true;
    public static boolean ENABLE_HEARTBEAT = true;
    public static boolean ENABLE_TASK_FEEDBACK = true;
    public static int limitValue = 100;
    public static int heartbeatInterval;
    public static int mode;
    public static int MAX_RETRY = 3;
    public static int sendTimeout;
    public static int messageRetryLimit = 3;
    public static int appListMode;
    // bodies of this size or more are marked large in their header
    public static int largePacketSize = 1024;
    public static int maxPayloadKb = 512;
    public static String listedBrands = "";
    public static boolean saveTimestampEnabled = true;
    public static long pollingInterval = 3600000L;

    private PushConfig() {
    }
}
