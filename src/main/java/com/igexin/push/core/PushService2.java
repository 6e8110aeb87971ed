package com.igexin.push.core;

import com.igexin.push.config.PushConfig;

/** Keep-alive timing: the ping interval and the last heartbeat answer. */
public final class PushService2 {
    public static final long DEFAULT_RECONNECT_INTERVAL = 270000L;
    private static final PushService2 INSTANCE = new PushService2();

    private PushService2() {
    }

    public static PushService2 getInstance() {
        return INSTANCE;
    }

    public final void report(Event event) {
        if (event == Event.HEARTBEAT) {
            PushGlobals.heartbeat = System.currentTimeMillis();
        }
    }

    /** Milliseconds between pings: the interval the app set (seconds), or the default. */
    public final long getReconnectInterval() {
        return PushConfig.heartbeatInterval > 0 ? PushConfig.heartbeatInterval * 1000L : DEFAULT_RECONNECT_INTERVAL;
    }

    public enum Event {
        HEARTBEAT
    }
}
