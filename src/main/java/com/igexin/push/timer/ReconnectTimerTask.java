package com.igexin.push.timer;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.PushService;
import com.igexin.push.core.dispatch.PushDispatcher;

import java.util.concurrent.TimeUnit;

public final class ReconnectTimerTask extends BaseTimerTask {
    
    private static final String TAG = "";
    
    private static ReconnectTimerTask instance;
    
    public final static int taskId = -2147483642;
    
    public static ReconnectTimerTask getInstance() {
        if (instance == null) {
            instance = new ReconnectTimerTask();
        }
        return instance;
    }
    
    @Override
    public final int getTaskId() {
        return taskId;
    }
    
    public ReconnectTimerTask() {
        super(PushService.getInstance().getReconnectInterval(), (byte) 0);
        repeating = true;
    }
    
    public final void scheduleNext() {
        schedule(PushService.getInstance().getReconnectInterval(), TimeUnit.MILLISECONDS);
    }
    
    @Override
    public final void onWake() {
        super.onWake();
        if (!cancelled) {
            scheduleNext();
        }
    }
    
    @Override
    public final void runTask() {
        PushDispatcher.getInstance();
        PushDispatcher.initTasks();
        PushGlobals.lastReconnectCheckTime = System.currentTimeMillis();

        if (PushGlobals.connected) {
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            PushDispatcher.getInstance();
            PushDispatcher.sendPing();
        } else {
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            scheduleNext();
        }
    }
    
    @Override
    public final void onCancel() {
    }
    
    private static void clearState() {
    }
}
