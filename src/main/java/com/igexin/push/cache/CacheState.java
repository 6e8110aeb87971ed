package com.igexin.push.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The server addresses of one link, ordered by probed latency, and the refresh state. */
public final class CacheState {
    public static final String LOG_PREFIX = "";
    public int retries;
    public int index;
    public long lastFetch;
    public long nextFetch;
    public Phase phase = Phase.PENDING;
    public final AtomicBoolean dirty = new AtomicBoolean(false);
    public final Object orderLock = new Object();
    public List<ServerAddress> order = new ArrayList<ServerAddress>();
    public final Comparator<ServerAddress> comparator = new Comparator<ServerAddress>() {
        @Override
        public int compare(ServerAddress first, ServerAddress second) {
            return Long.compare(first.getLatency(), second.getLatency());
        }
    };

    public final void apply(List<ServerAddress> addresses) {
        synchronized (orderLock) {
            order = new ArrayList<ServerAddress>(addresses);
            index = 0;
            Collections.sort(order, comparator);
        }
    }

    public final void setAddresses(List<ServerAddress> addresses) {
        apply(addresses == null ? new ArrayList<ServerAddress>() : addresses);
    }

    public final void setPhase(Phase phase) {
        this.phase = phase;
        dirty.set(phase == Phase.PENDING);
    }

    public final void resetState() {
        retries = 0;
        index = 0;
    }

    public final void reset() {
        resetState();
    }

    // The connection was lost: try the next address on the following connect.
    public final void flush() {
        synchronized (orderLock) {
            retries++;
            if (!order.isEmpty()) {
                index = (index + 1) % order.size();
            }
        }
    }

    public final void commit() {
        lastFetch = System.currentTimeMillis();
    }

    public enum Phase {
        PENDING(0), ACTIVE(1);

        public final int code;

        Phase(int code) {
            this.code = code;
        }

        public static Phase fromValue(int code) {
            return code == ACTIVE.code ? ACTIVE : PENDING;
        }
    }
}
