package com.igexin.push.timer;

import com.igexin.base.core.task.Task;

import java.util.concurrent.TimeUnit;

/**
 * A timer run by the TaskDispatcher. A repeating timer that schedules itself again (in onWake
 * or runTask) stays queued; one that doesn't gets no run time and the dispatcher drops it.
 */
public abstract class BaseTimerTask extends Task {
    public boolean repeating;
    private long dueAt;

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
        periodic = repeating;
        dueAt = executeTime;
        onWake();
    }

    @Override
    public void afterPerform() {
        if (executeTime == dueAt) {
            executeTime = 0L;
        }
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
