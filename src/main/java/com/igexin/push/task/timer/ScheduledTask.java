package com.igexin.push.task.timer;

import com.igexin.push.timer.BaseTimerTask;

public abstract class ScheduledTask extends BaseTimerTask {
    public boolean repeat;

    public ScheduledTask(long delayMillis, byte kind) {
        super(delayMillis, kind);
    }

    @Override
    public void prepare() {
        repeating = repeat;
        super.prepare();
    }
}
