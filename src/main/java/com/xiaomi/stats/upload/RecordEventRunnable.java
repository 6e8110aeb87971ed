package com.xiaomi.stats.upload;

import com.xiaomi.stats.model.StringEvent;

/** Stores one recorded event on the manager's thread. */
final class RecordEventRunnable implements Runnable {
    private final StatsManager manager;
    private final StringEvent event;

    RecordEventRunnable(StatsManager manager, StringEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        StatsManager.storeEvent(manager, event);
    }
}
