package com.xiaomi.stats.upload;

import com.xiaomi.push.an;
import com.xiaomi.push.k;

/** Runs the periodic upload job once, now. */
final class ImmediateEventUploadTask extends k.a {
    private final an job;

    ImmediateEventUploadTask(StatsManager manager, an job) {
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
