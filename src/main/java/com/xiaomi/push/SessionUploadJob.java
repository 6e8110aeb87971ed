package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.cache.CacheStore;
import com.xiaomi.stats.cache.SessionStore;
import com.xiaomi.stats.upload.StatsManager;

/** The periodic job that uploads the session stats kept in files. */
public class SessionUploadJob extends StatsJobScheduler.Job {
    public static final String JOB_ID = StringDecoder.decode("").intern();
    private final Context context;

    public SessionUploadJob(Context context) {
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
                SessionStore store = manager.sessionStore;
                if (store instanceof CacheStore) {
                    ((CacheStore) store).flushFiles();
                }
                UploadTimeStore.getInstance(context).putTime(EventUploadJob.PREFS, JOB_ID, System.currentTimeMillis());
            }
        });
    }
}
