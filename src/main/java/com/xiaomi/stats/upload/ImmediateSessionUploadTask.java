package com.xiaomi.stats.upload;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

/** Runs the periodic upload job once, now. */
final class ImmediateSessionUploadTask extends k.a {
    private final ao job;

    ImmediateSessionUploadTask(StatsManager manager, ao job) {
        this.job = job;
    }

    @Override
    public String a() {
        return job.a();
    }

    @Override
    public void run() {
        job.run();
    }
}
