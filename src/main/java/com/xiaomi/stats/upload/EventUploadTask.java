/*
 * A scheduler job that hands an upload runnable to the manager's single-thread executor, but only
 * when at least one event is pending. Otherwise running it does nothing.
 */
package com.xiaomi.stats.upload;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.StatsJobScheduler;

final class EventUploadTask extends StatsJobScheduler.Job {
    public final StatsManager manager;

    public EventUploadTask(StatsManager statsManager) {
        this.manager = statsManager;
    }

    @Override
    public final String getJobId() {
        return StringDecoder.decode("").intern();
    }

    @Override
    public final void run() {
        if (StatsManager.pendingEventCountOf(this.manager) > 0) {
            StatsManager.executorOf(this.manager).execute(new EventUploadRunnable(this));
        }
    }
}
