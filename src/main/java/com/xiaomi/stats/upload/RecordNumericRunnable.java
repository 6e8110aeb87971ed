package com.xiaomi.stats.upload;

import com.xiaomi.stats.model.NumericEvent;

/** Stores one recorded event on the manager's thread. */
final class RecordNumericRunnable implements Runnable {
    private final StatsManager manager;
    private final NumericEvent event;

    RecordNumericRunnable(StatsManager manager, NumericEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        StatsManager.storeNumeric(manager, event);
    }
}
