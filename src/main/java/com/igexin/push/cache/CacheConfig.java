package com.igexin.push.cache;

/** Timing of the server-address cache and the values its probes report. */
public final class CacheConfig {
    // how long probed addresses stay valid
    public static long ttlMillis = 3600000L * 24;
    // period of the HeartbeatTask that refreshes stale addresses
    public static long heartbeatInterval = 3600000L;
    public static long addressTtl = 3600000L * 24;

    private CacheConfig() {
    }

    public static final class ChannelType {
        public static final int SHORT = 1;
        public static final int LONG = 2;
        // the Wi-Fi link's cache is the primary one
        public static final int PRIMARY = SHORT;
        public static final int SECONDARY = LONG;

        private ChannelType() {
        }
    }

    public static final class ProbeResult {
        public static final int SUCCESS = 0;
        public static final int FAILURE = 1;

        private ProbeResult() {
        }
    }
}
