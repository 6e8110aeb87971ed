package com.xiaomi.push;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs the stats jobs: once after a delay, or every period; a periodic job is kept under its id. */
public final class StatsJobScheduler {
    private static volatile StatsJobScheduler instance;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> periodic = new HashMap<>();

    public static abstract class Job implements Runnable {
        /** The job's id. */
        public abstract String getJobId();
    }

    private StatsJobScheduler() {
    }

    public static StatsJobScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsJobScheduler.class) {
                if (instance == null) {
                    instance = new StatsJobScheduler();
                }
            }
        }
        return instance;
    }

    /** Runs the job once, delaySeconds from now. */
    public void schedule(Job job, int delaySeconds) {
        scheduler.schedule(job, delaySeconds, TimeUnit.SECONDS);
    }

    /** Runs the job every periodSeconds after delaySeconds; false when a job of that id is scheduled already. */
    public synchronized boolean schedulePeriodic(Job job, int periodSeconds, int delaySeconds) {
        ScheduledFuture<?> present = periodic.get(job.getJobId());
        if (present != null && !present.isDone()) {
            return false;
        }
        periodic.put(job.getJobId(), scheduler.scheduleAtFixedRate(job, delaySeconds, periodSeconds, TimeUnit.SECONDS));
        return true;
    }

    /** Cancels the periodic job of that id. */
    public synchronized void cancel(String jobId) {
        ScheduledFuture<?> present = periodic.remove(jobId);
        if (present != null) {
            present.cancel(false);
        }
    }
}
