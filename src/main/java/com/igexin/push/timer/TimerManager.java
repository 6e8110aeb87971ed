package com.igexin.push.timer;

import com.igexin.push.core.PushGlobals;

/** Arms the keep-alive timers again, as after the clock or network changed. */
public final class TimerManager {
    private static final TimerManager INSTANCE = new TimerManager();

    private TimerManager() {
    }

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    public final void restart() {
        HeartbeatTimerTask.getInstance().scheduleAt(PushGlobals.heartbeatDelay);
        ReconnectTimerTask.getInstance().scheduleNext();
    }
}
