package com.igexin.push.transport;

import com.igexin.net.connect.ConnectionManager;
import com.igexin.push.core.PushGlobals;

/** The connect strategy: the reconnect backoff and what a heartbeat answer or read error changes. */
public final class ConnectStrategy {
    public volatile boolean running = true;
    public Backoff backoff = new RetryBackoff();

    private ConnectStrategy() {
    }

    // The reader hit the frame-serial check: drop the connection and connect again.
    public final void handleReadError() {
        ConnectionManager.getInstance().onFailure();
    }

    public static final class Holder {
        private static final ConnectStrategy INSTANCE = new ConnectStrategy();

        private Holder() {
        }

        public static ConnectStrategy getInstance() {
            return INSTANCE;
        }
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public static ConnectStrategy getInstance() {
            return Holder.INSTANCE;
        }
    }

    public static final class HeartbeatManager {
        private static final HeartbeatManager INSTANCE = new HeartbeatManager();

        private HeartbeatManager() {
        }

        public static HeartbeatManager getInstance() {
            return INSTANCE;
        }

        // The server answered: the link is healthy, so the reconnect backoff starts over.
        public final void onHeartbeatResponse() {
            PushGlobals.reconnectDelay = 0L;
        }
    }

    public static final class Config {
        private static final Config INSTANCE = new Config();
        public boolean pollingEnabled = true;

        private Config() {
        }

        public static Config getInstance() {
            return INSTANCE;
        }
    }
}
