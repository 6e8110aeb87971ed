package com.igexin.push.timer;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.helper.SdkSetupChecker;
import com.igexin.push.transport.ConnectStrategy;
import com.igexin.push.transport.RetryBackoff;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PollingTimerTask extends BaseTimerTask {
    
    private static final String TAG = "PollingTimerTask";
    
    public final static int taskCode = 20160629;
    
    public static final long WEEK_MILLIS = 604800000L;
    
    private AtomicBoolean started = new AtomicBoolean(false);
    
    private long pollInterval = PushConfig.pollingInterval;

    public static final class Holder {
        private static final PollingTimerTask INSTANCE = new PollingTimerTask();

        private Holder() {
        }

        public static PollingTimerTask getInstance() {
            return INSTANCE;
        }
    }

    public static PollingTimerTask getInstance() {
        return Holder.getInstance();
    }
    
    @Override
    public final int getTaskId() {
        return taskCode;
    }
    
    public PollingTimerTask() {
        super(WEEK_MILLIS, (byte) 0);
        repeating = true;
    }
    
    private void scheduleDelay(long delayMillis) {
        schedule(delayMillis, TimeUnit.MILLISECONDS);
    }
    
    public final void startPolling() {
        if (!started.get()) {
            TaskExecutor.getInstance().submit(this, false, true);
            started.set(true);
        }
        scheduleDelay(pollInterval);
    }
    
    public final void scheduleWeekly() {
        schedule(WEEK_MILLIS, TimeUnit.MILLISECONDS);
    }
    
    @Override
    public final void runTask() {
        scheduleDelay(pollInterval);
        
        long now = System.currentTimeMillis();
        boolean inQuiet = SdkSetupChecker.isInQuietHours(now);
        
        if (!PushGlobals.connected && PushGlobals.networkAvailable && PushGlobals.serviceEnabled
                && PushGlobals.pushEnabled && !inQuiet && SdkSetupChecker.isExpired()) {
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            ConnectStrategy strategy = ConnectStrategy.Holder.getInstance();
            
            if (strategy.running && strategy.backoff != null && !(strategy.backoff instanceof RetryBackoff)) {
                strategy.backoff = new RetryBackoff();
            }
            
            PushGlobals.heartbeatDelay = 100L;
            HeartbeatTimerTask.getInstance().scheduleAt(PushGlobals.heartbeatDelay);
        }
    }
}
