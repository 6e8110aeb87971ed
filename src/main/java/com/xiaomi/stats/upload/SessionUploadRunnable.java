package com.xiaomi.stats.upload;

/** Flushes the manager's pending records on its thread. */
final class SessionUploadRunnable implements Runnable {
    private final SessionUploadTask task;

    SessionUploadRunnable(SessionUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        StatsManager.flushSessionsOf(task.manager);
    }
}
