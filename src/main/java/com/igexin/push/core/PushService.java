package com.igexin.push.core;

import com.igexin.push.config.PushConfig;

/** The push core's connection state and the keep-alive interval that follows from it. */
public class PushService {
    private static final PushService INSTANCE = new PushService();
    private static final long DEFAULT_INTERVAL = 270000L;
    private State state = State.STOPPED;

    public enum State {
        STOPPED, STARTING, ONLINE, NETWORK_CHANGED
    }

    public enum Event {
        HEARTBEAT
    }

    PushService() {
    }

    public static PushService getInstance() {
        return INSTANCE;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /** A heartbeat came back: the connection is up; its time is kept. */
    public void report(Event event) {
        if (event == Event.HEARTBEAT) {
            PushGlobals.heartbeat = System.currentTimeMillis();
            state = State.ONLINE;
        }
    }

    /** The keep-alive interval: the one the app set (seconds), else the default. */
    public long getReconnectInterval() {
        return PushConfig.heartbeatInterval > 0 ? PushConfig.heartbeatInterval * 1000L : DEFAULT_INTERVAL;
    }
}
