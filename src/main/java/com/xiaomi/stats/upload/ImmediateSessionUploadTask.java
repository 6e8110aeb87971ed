package com.xiaomi.stats.upload;

import com.xiaomi.push.ao;
import com.xiaomi.push.StatsJobScheduler;

/** Runs the periodic upload job once, now. */
final class ImmediateSessionUploadTask extends StatsJobScheduler.Job {
    private final ao job;

    ImmediateSessionUploadTask(StatsManager manager, ao job) {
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
