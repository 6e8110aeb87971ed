package com.xiaomi.stats.upload;

/** Flushes the manager's pending records on its thread. */
final class EventUploadRunnable implements Runnable {
    private final EventUploadTask task;

    EventUploadRunnable(EventUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        StatsManager.flushEventsOf(task.manager);
    }
}
