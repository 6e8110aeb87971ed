package com.igexin.push.timer;

import com.igexin.base.core.task.Task;

import java.util.concurrent.TimeUnit;

/**
 * A timer run by the TaskDispatcher. Each run starts unscheduled; a repeating timer that
 * schedules itself again (in onWake or runTask) stays queued, one that doesn't is dropped.
 */
public abstract class BaseTimerTask extends Task {
    public boolean repeating;

    public BaseTimerTask() {
    }

    public BaseTimerTask(long delayMillis, byte kind) {
        setDelay(delayMillis, TimeUnit.MILLISECONDS);
    }

    public void schedule(long delay, TimeUnit unit) {
        setDelay(delay, unit);
        if (Task.dispatcher != null && !cancelled) {
            Task.dispatcher.taskQueue.add(this);
        }
    }

    @Override
    public void prepare() {
        executeTime = 0L;
        periodic = repeating;
        onWake();
    }

    public void onWake() {
    }

    @Override
    public void onCancel() {
        if (Task.dispatcher != null) {
            Task.dispatcher.taskQueue.remove(this);
        }
    }
}
