package com.igexin.push.core;

/** State of the push core, set as the connection starts, stops and the network changes. */
public final class PushService {
    private static final PushService INSTANCE = new PushService();
    public volatile State state = State.STOPPED;

    private PushService() {
    }

    public static PushService getInstance() {
        return INSTANCE;
    }

    public final void setState(State state) {
        this.state = state;
    }

    public enum State {
        STARTING, NETWORK_CHANGED, STOPPED
    }
}
