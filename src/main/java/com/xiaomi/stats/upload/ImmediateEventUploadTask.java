package com.xiaomi.stats.upload;

import com.xiaomi.push.EventUploadJob;
import com.xiaomi.push.StatsJobScheduler;

/** Runs the periodic upload job once, now. */
final class ImmediateEventUploadTask extends StatsJobScheduler.Job {
    private final EventUploadJob job;

    ImmediateEventUploadTask(StatsManager manager, EventUploadJob job) {
        this.job = job;
    }

    @Override
    public String getJobId() {
        return job.getJobId();
    }

    @Override
    public void run() {
        job.run();
    }
}
