/*
 * Provides the entry points of the statistics module. init wires the config and the stores into
 * the StatsManager singleton and, in the main process only, schedules periodic uploads.
 * recordEvent and recordNumeric queue an event on the manager's executor, but only when the
 * matching upload type is enabled. init should run before any recording, because StatsManager
 * skips storing while its stores are null.
 */
package com.xiaomi.stats.upload;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.ProcessUtils;
import com.xiaomi.stats.cache.EventStore;
import com.xiaomi.stats.cache.SessionStore;
import com.xiaomi.stats.model.NumericEvent;
import com.xiaomi.stats.model.StatsConfig;
import com.xiaomi.stats.model.StringEvent;

public final class StatsUploader {
    public static void init(Context context, StatsConfig statsConfig, EventStore eventStore, SessionStore sessionStore) {
        // Logs the process id and the thread id of the thread calling init.
        com.xiaomi.channel.commonutils.logger.Logger.logInfo(new StringBuilder(StringDecoder.decode("").intern()).append(android.os.Process.myPid()).append(StringDecoder.decode("").intern()).append(Thread.currentThread().getId()).toString());
        StatsManager instance = StatsManager.getInstance(context);
        instance.config = statsConfig;
        instance.eventStore = eventStore;
        instance.sessionStore = sessionStore;
        // Both stores receive the manager's own maps as their cache, so counts in StatsManager
        // reflect what the stores hold.
        eventStore.setCache(instance.pendingEvents);
        instance.sessionStore.setCache(instance.pendingSessions);
        // Only the main process schedules upload jobs, so init in any other process only wires up
        // the stores.
        if (ProcessUtils.isMainProcess(context)) {
            com.xiaomi.channel.commonutils.logger.Logger.logInfo("");
            StatsManager instance2 = StatsManager.getInstance(context);
            StatsManager.getInstance(instance2.context).scheduleEventUpload();
            StatsManager.getInstance(instance2.context).scheduleSessionUpload();
        }
    }

    public static void recordEvent(Context context, StringEvent stringEvent) {
        if (stringEvent != null) {
            StatsManager instance = StatsManager.getInstance(context);
            // A null event is ignored. Without a config from init, getConfig's defaults leave
            // event recording off and the event is dropped. Recordings pass through the
            // single-thread executor, so they run one after another in call order.
            if (instance.getConfig().eventEnabled) {
                instance.executor.execute(new RecordEventRunnable(instance, stringEvent));
            }
        }
    }

    public static void recordNumeric(Context context, NumericEvent numericEvent) {
        if (numericEvent != null) {
            StatsManager instance = StatsManager.getInstance(context);
            // The same rule applies for numeric events, but it is gated by the session flag.
            if (instance.getConfig().sessionEnabled) {
                instance.executor.execute(new RecordNumericRunnable(instance, numericEvent));
            }
        }
    }
}
