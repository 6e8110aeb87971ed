package com.xiaomi.stats.upload;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.StatsJobScheduler;

/**
 * A scheduler job that hands a session upload runnable to the manager's executor, but only when
 * the summed pending session durations are positive.
 */
final class SessionUploadTask extends StatsJobScheduler.Job {
    public final StatsManager manager;

    public SessionUploadTask(StatsManager statsManager) {
        this.manager = statsManager;
    }

    @Override
    public final String getJobId() {
        return StringDecoder.decode("").intern();
    }

    @Override
    public final void run() {
        if (StatsManager.sessionDurationOf(this.manager) > 0) {
            StatsManager.executorOf(this.manager).execute(new SessionUploadRunnable(this));
        }
    }
}
