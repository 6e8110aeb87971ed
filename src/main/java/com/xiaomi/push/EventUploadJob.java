package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.stats.upload.StatsManager;

/** The periodic job that uploads the recorded events. */
public class EventUploadJob extends StatsJobScheduler.Job {
    public static final String JOB_ID = StringDecoder.decode("").intern();
    public static final String PREFS = StringDecoder.decode("").intern();
    private final Context context;

    public EventUploadJob(Context context) {
        this.context = context;
    }

    @Override
    public String getJobId() {
        return JOB_ID;
    }

    @Override
    public void run() {
        final StatsManager manager = StatsManager.getInstance(context);
        StatsManager.executorOf(manager).execute(new Runnable() {
            @Override
            public void run() {
                StatsManager.flushEventsOf(manager);
                UploadTimeStore.getInstance(context).putTime(PREFS, JOB_ID, System.currentTimeMillis());
            }
        });
    }
}
