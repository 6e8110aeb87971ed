package com.xiaomi.stats.upload;

import com.xiaomi.push.SessionUploadJob;
import com.xiaomi.push.StatsJobScheduler;

/** Runs the periodic upload job once, now. */
final class ImmediateSessionUploadTask extends StatsJobScheduler.Job {
    private final SessionUploadJob job;

    ImmediateSessionUploadTask(StatsManager manager, SessionUploadJob job) {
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
