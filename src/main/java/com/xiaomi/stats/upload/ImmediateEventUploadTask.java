package com.xiaomi.stats.upload;

import com.xiaomi.push.an;
import com.xiaomi.push.StatsJobScheduler;

/** Runs the periodic upload job once, now. */
final class ImmediateEventUploadTask extends StatsJobScheduler.Job {
    private final an job;

    ImmediateEventUploadTask(StatsManager manager, an job) {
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
