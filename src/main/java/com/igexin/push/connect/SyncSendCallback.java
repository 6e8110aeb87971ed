package com.igexin.push.connect;

import com.igexin.base.core.task.Task;

/** Timeout of a packet sent in sync: its answer must come within the task's timeout. */
public final class SyncSendCallback implements Task.TimeoutHandler {
    @Override
    public boolean isExpired(long now, Task task) {
        return remaining(now, task) <= 0L;
    }

    @Override
    public void onExpired() {
    }

    @Override
    public long remaining(long now, Task task) {
        return task.startTime + task.timeout * 1000L - now;
    }
}
