/*
 * Coordinates recording and periodic upload of statistics events. A lazily created singleton holds
 * the config, the two stores and the in-memory maps of pending events and sessions. storeEvent and
 * storeNumeric do nothing while their store is null, so StatsUploader.init must assign the stores
 * first. Each stored event is checked against a threshold: at or above it the store is flushed and
 * the scheduled job is cancelled, below it a delayed upload task is scheduled. Static accessors
 * let the upload tasks in this package reach the private helpers and the executor.
 */
package com.xiaomi.stats.upload;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.IdGenerator;
import com.xiaomi.push.EventUploadJob;
import com.xiaomi.push.SessionUploadJob;
import com.xiaomi.push.PushClientPrefs;
import com.xiaomi.push.UploadTimeStore;
import com.xiaomi.push.BuildInfo;
import com.xiaomi.push.StatsJobScheduler;
import com.xiaomi.stats.cache.EventStore;
import com.xiaomi.stats.cache.SessionStore;
import com.xiaomi.stats.model.BaseEvent;
import com.xiaomi.stats.model.NumericEvent;
import com.xiaomi.stats.model.StatsConfig;
import com.xiaomi.stats.model.StringEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatsManager {
    private static volatile StatsManager instance;
    /**
     * The delay handed to the scheduler for follow-up upload tasks: 30 on debug builds and 10
     * otherwise.
     */
    private static final int retryDelay = (BuildInfo.isDebugBuild() ? 30 : 10);
    public StatsConfig config;
    public Context context;
    public String appKey;
    /**
     * A single worker thread, so runnables submitted here run one at a time in submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public EventStore eventStore;
    /**
     * StatsUploader.init gives this map to the event store as its cache, so the store and
     * countPendingEvents see the same data.
     */
    public HashMap<String, ArrayList<BaseEvent>> pendingEvents = new HashMap<>();
    /**
     * This map is shared with the session store as its cache in the same way.
     */
    public HashMap<String, HashMap<String, BaseEvent>> pendingSessions = new HashMap<>();
    public SessionStore sessionStore;

    private StatsManager(Context context) {
        this.context = context;
    }

    public static int pendingEventCountOf(StatsManager statsManager) {
        return statsManager.countPendingEvents();
    }

    /**
     * Uses double-checked locking over the volatile field. The context from the first call is
     * kept, and contexts passed later are ignored.
     */
    public static StatsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Adds up the list sizes across all keys, counting a null list as zero; for example, lists of
     * 3 and 4 give 7.
     */
    private int countPendingEvents() {
        int count = 0;
        if (this.pendingEvents != null) {
            for (String key : this.pendingEvents.keySet()) {
                ArrayList<BaseEvent> events = this.pendingEvents.get(key);
                count += events != null ? events.size() : 0;
            }
        }
        return count;
    }

    /**
     * If no config was assigned, builds a default one: enabled, 1048576 bytes, 86400-second
     * intervals, with event and session upload off. Upload scheduling and recording therefore stay
     * inactive until a config that enables them is assigned, as StatsUploader.init does.
     */
    public final synchronized StatsConfig getConfig() {
        if (this.config == null) {
            Context appContext = this.context;
            StatsConfig.Builder builder = new StatsConfig.Builder().setEnabled(true);
            builder.appId = PushClientPrefs.getAppId(appContext);
            builder.maxBytes = 1048576L;
            builder.setEventEnabled(false);
            builder.eventInterval = 86400L;
            builder.setSessionEnabled(false);
            builder.sessionInterval = 86400L;
            this.config = builder.build(appContext);
        }
        return this.config;
    }

    /**
     * When event upload is enabled, registers a periodic event job at the configured interval. It
     * also queues an immediate upload when the stored last time is older than that interval.
     */
    public final void scheduleEventUpload() {
        if (getInstance(this.context).getConfig().eventEnabled) {
            EventUploadJob eventJobRequest = new EventUploadJob(this.context);
            // interval in seconds, at least 30 minutes
            int interval = (int) getInstance(this.context).getConfig().eventInterval;
            // For example, a configured 600 becomes 1800, while the default 86400 is kept.
            if (interval < 1800) {
                interval = 1800;
            }
            // The stored time is compared with currentTimeMillis, so the interval is scaled to
            // milliseconds: with 1800, the immediate task is queued once more than 1800000 ms have
            // passed.
            if (System.currentTimeMillis() - UploadTimeStore.getInstance(this.context).getTime(StringDecoder.decode("").intern(), StringDecoder.decode("").intern()) > interval * 1000) {
                StatsJobScheduler.getInstance(this.context).schedule(new ImmediateEventUploadTask(this, eventJobRequest), 10);
            }
            // If registration fails, the job under the decoded id is cancelled and registration is
            // tried once more. The class lock keeps concurrent callers from interleaving the
            // cancel and the re-register.
            synchronized (StatsManager.class) {
                if (!StatsJobScheduler.getInstance(this.context).schedulePeriodic(eventJobRequest, interval, 0)) {
                    StatsJobScheduler.getInstance(this.context).cancel(StringDecoder.decode("").intern());
                    StatsJobScheduler.getInstance(this.context).schedulePeriodic(eventJobRequest, interval, 0);
                }
            }
        }
    }

    /**
     * Follows the same flow as scheduleEventUpload, but uses the session flag and interval and a
     * delay of 15 for the immediate task.
     */
    public final void scheduleSessionUpload() {
        if (getInstance(this.context).getConfig().sessionEnabled) {
            SessionUploadJob sessionJobRequest = new SessionUploadJob(this.context);
            // interval in seconds, at least 30 minutes
            int interval = (int) getInstance(this.context).getConfig().sessionInterval;
            if (interval < 1800) {
                interval = 1800;
            }
            if (System.currentTimeMillis() - UploadTimeStore.getInstance(this.context).getTime(StringDecoder.decode("").intern(), StringDecoder.decode("").intern()) > interval * 1000) {
                StatsJobScheduler.getInstance(this.context).schedule(new ImmediateSessionUploadTask(this, sessionJobRequest), 15);
            }
            synchronized (StatsManager.class) {
                if (!StatsJobScheduler.getInstance(this.context).schedulePeriodic(sessionJobRequest, interval, 0)) {
                    StatsJobScheduler.getInstance(this.context).cancel(StringDecoder.decode("").intern());
                    StatsJobScheduler.getInstance(this.context).schedulePeriodic(sessionJobRequest, interval, 0);
                }
            }
        }
    }

    /**
     * Fills a string event with action code 5001, category 1000, subcategory 1001, an id from
     * IdGenerator.randomId(6), the current time and this context's package name. appKey stays null
     * unless it was assigned.
     */
    public final StringEvent createEvent(String content) {
        StringEvent stringEvent = new StringEvent();
        stringEvent.content = content;
        stringEvent.timestamp = System.currentTimeMillis();
        stringEvent.actionCode = 5001;
        stringEvent.eventId = IdGenerator.randomId(6);
        stringEvent.category = 1000;
        stringEvent.subCategory = 1001;
        stringEvent.channel = StringDecoder.decode("").intern();
        stringEvent.packageName = this.context.getPackageName();
        stringEvent.appKey = this.appKey;
        return stringEvent;
    }

    /**
     * A failure in the store is logged as a warning and swallowed, so the caller carries on.
     */
    private void flushEvents() {
        try {
            this.eventStore.flush();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logWarning(new StringBuilder(StringDecoder.decode("").intern()).append(e.getMessage()).toString());
        }
    }

    private void flushSessions() {
        try {
            this.sessionStore.flush();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logWarning(new StringBuilder(StringDecoder.decode("").intern()).append(e.getMessage()).toString());
        }
    }

    /**
     * Adds up the duration of every NumericEvent in all pending session maps, while other event
     * types and null maps add nothing. An unset duration of -1 lowers the sum: durations 4, 7 and
     * -1 give 10. Each step casts the running total back to int.
     */
    private int sumSessionDurations() {
        int total = 0;
        if (this.pendingSessions != null) {
            for (String key : this.pendingSessions.keySet()) {
                HashMap<String, BaseEvent> sessions = this.pendingSessions.get(key);
                if (sessions != null) {
                    for (String sessionKey : sessions.keySet()) {
                        BaseEvent baseEvent = sessions.get(sessionKey);
                        if (baseEvent instanceof NumericEvent) {
                            total = (int) (total + ((NumericEvent) baseEvent).duration);
                        }
                    }
                }
            }
        }
        return total;
    }

    /**
     * Adds the event to the store, then counts pending events in the map the store uses as its
     * cache. At 10 or more, for example on the tenth event, the store is flushed and the job under
     * the decoded id is cancelled. Below that, an EventUploadTask is scheduled after retryDelay.
     */
    public static void storeEvent(StatsManager statsManager, StringEvent stringEvent) {
        if (statsManager.eventStore != null) {
            statsManager.eventStore.add(stringEvent);
            if (statsManager.countPendingEvents() >= 10) {
                statsManager.flushEvents();
                StatsJobScheduler.getInstance(statsManager.context).cancel(StringDecoder.decode("").intern());
            } else {
                statsManager.schedule(new EventUploadTask(statsManager), retryDelay);
            }
        }
    }

    public static void flushSessionsOf(StatsManager statsManager) {
        statsManager.flushSessions();
    }

    public static int sessionDurationOf(StatsManager statsManager) {
        return statsManager.sumSessionDurations();
    }

    /**
     * This accessor and the other static wrappers let classes in the package, such as the upload
     * tasks, reach private members.
     */
    public static ExecutorService executorOf(StatsManager statsManager) {
        return statsManager.executor;
    }

    public static void flushEventsOf(StatsManager statsManager) {
        statsManager.flushEvents();
    }

    /**
     * Follows the same pattern for numeric events, but the threshold is the summed duration rather
     * than a count: pending durations totalling 10 or more trigger the flush.
     */
    public static void storeNumeric(StatsManager statsManager, NumericEvent numericEvent) {
        if (statsManager.sessionStore != null) {
            statsManager.sessionStore.add(numericEvent);
            if (statsManager.sumSessionDurations() >= 10) {
                statsManager.flushSessions();
                StatsJobScheduler.getInstance(statsManager.context).cancel(StringDecoder.decode("").intern());
            } else {
                statsManager.schedule(new SessionUploadTask(statsManager), retryDelay);
            }
        }
    }

    private void schedule(StatsJobScheduler.Job job, int delay) {
        StatsJobScheduler.getInstance(this.context).schedule(job, delay);
    }
}
