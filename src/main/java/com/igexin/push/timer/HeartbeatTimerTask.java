package com.igexin.push.timer;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.storage.ConfigStore;
import com.igexin.push.helper.SdkSetupChecker;

import java.util.concurrent.TimeUnit;

public final class HeartbeatTimerTask extends BaseTimerTask {
    
    private static final String TAG = "";
    
    private static HeartbeatTimerTask instance;
    
    public final static int taskCode = -2147483641;
    
    private long lastRun;
    
    public long elapsedAt;
    
    public static synchronized HeartbeatTimerTask getInstance() {
        if (instance == null) {
            instance = new HeartbeatTimerTask();
        }
        return instance;
    }
    
    private HeartbeatTimerTask() {
        super(1200000L, (byte) 0);
        repeating = true;
        lastRun = System.currentTimeMillis();
        elapsedAt = SystemClock.elapsedRealtime();
    }
    
    public final void scheduleAt(long ms) {
        PushLog.log(StringDecoder._se_v1("").intern().concat(String.valueOf(ms)));
        schedule(ms, TimeUnit.MILLISECONDS);
    }
    
    private void scheduleDefault() {
        scheduleAt(PushGlobals.heartbeatDelay);
    }
    
    @Override
    public final void onWake() {
        super.onWake();
    }
    
    @Override
    public final void runTask() {
        PushDispatcher.getInstance();
        PushDispatcher.initTasks();
        
        long now = System.currentTimeMillis();
        boolean inQuiet = SdkSetupChecker.isInQuietHours(now);
        boolean expired = SdkSetupChecker.isExpired();
        PushGlobals.networkAvailable = SdkSetupChecker.isNetworkConnected();
        
        PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern())
        .append(PushGlobals.networkAvailable).append(StringDecoder._se_v1("").intern())
        .append(PushGlobals.connected).append(StringDecoder._se_v1("").intern())
        .append(PushGlobals.serviceEnabled).append(StringDecoder._se_v1("").intern())
        .append(PushGlobals.pushEnabled).append(StringDecoder._se_v1("").intern())
        .append(inQuiet).append(StringDecoder._se_v1("").intern())
        .append(expired).toString());
        
        if (!PushGlobals.networkAvailable || !PushGlobals.serviceEnabled || !PushGlobals.pushEnabled
                || PushGlobals.connected || inQuiet || !expired) {
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            schedule(1200000L, TimeUnit.MILLISECONDS);
            return;
        }
        
        if (!SdkSetupChecker.isPastCutoffDate() && TextUtils.isEmpty(PushGlobals.clientId)) {
            schedule(900000L, TimeUnit.MILLISECONDS);
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        
        PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);

        if (System.currentTimeMillis() - lastRun < 2500L) {
            PushGlobals.rapidTriggerCount++;
        }

        // Triggered too often in a short time: clear the registration id
        if (PushGlobals.rapidTriggerCount > 30) {
            long elapsedMs = SystemClock.elapsedRealtime() - elapsedAt;
            if (Math.abs(elapsedMs) < 72000.0) {
                PushLog.log(ConfigStore.LOG_PREFIX + StringDecoder._se_v1("").intern() + PushGlobals.clientId);
                PushGlobals.registrationId = null;
                ConfigStore.generateInstanceId();
                ConfigStore store = ConfigStore.getInstance();
                String registrationId = PushGlobals.registrationId;
                store.setRegistrationId(registrationId);
                ConfigStore.getInstance().reset();
                
                PushGlobals.rapidTriggerCount = 0;
                HeartbeatTimerTask.getInstance().setElapsed(SystemClock.elapsedRealtime());
            }
        }
        
        lastRun = System.currentTimeMillis();
        
        ConnectionManager.sendHeartbeat();
        
        schedule(1800000L, TimeUnit.MILLISECONDS);
    }
    
    private void setElapsed(long elapsed) {
        this.elapsedAt = elapsed;
    }
    
    @Override
    public final void onCancel() {
    }
    
    @Override
    public final int getTaskId() {
        return taskCode;
    }
}
