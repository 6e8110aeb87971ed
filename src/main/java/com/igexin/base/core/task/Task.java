package com.igexin.base.core.task;

import com.igexin.base.core.task.chain.ChainCallback;
import com.igexin.base.core.task.chain.ChainListener;
import com.igexin.base.core.task.chain.ChainResult;

import java.util.concurrent.TimeUnit;

/**
 * A unit of work run by the TaskDispatcher. Subclasses override one name of each chain:
 * perform, run, execute, runTask; getType, getTypeCode, getTypeId, getTaskId;
 * stop, cancel, onCancel; done, onFinish, onEnd.
 */
public abstract class Task implements ChainResult {
    public static TaskDispatcher dispatcher;
    public int delayType;
    public int priority;
    public int threadId;
    public byte awaitState;
    public Object awaitValue;
    public Object owner;
    public ChainCallback callback;
    public ChainListener rescheduleListener;
    public int maxReschedule;
    public volatile long executeTime;
    public long submitTime;
    public long startTime;
    // seconds
    public long timeout;
    public volatile boolean cancelled;
    public volatile boolean discarded;
    public volatile boolean finished;
    public volatile boolean failed;
    public boolean periodic;
    private boolean ended;
    public Exception error;
    public TimeoutHandler timeoutHandler;

    public void setAwaitState(byte state) {
        this.awaitState = state;
    }

    public void setDelay(long delay, TimeUnit unit) {
        this.executeTime = delay > 0 ? System.currentTimeMillis() + unit.toMillis(delay) : 0L;
    }

    public void setReschedule(int maxCount, ChainListener listener) {
        this.maxReschedule = maxCount;
        this.rescheduleListener = listener;
    }

    public void prepare() {
    }

    public void perform() {
        run();
    }

    public void run() {
        execute();
    }

    public void execute() {
        runTask();
    }

    public void runTask() {
    }

    public void afterPerform() {
    }

    public final void done() {
        if (ended) {
            return;
        }
        if (!periodic) {
            ended = true;
            finished = true;
        }
        onFinish();
    }

    public void onFinish() {
        onEnd();
    }

    public void onEnd() {
    }

    public void notifyError() {
    }

    public void cleanUp() {
    }

    public boolean needsWorker() {
        return false;
    }

    public void finish() {
        this.finished = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void stop() {
        cancel();
    }

    public void cancel() {
        this.cancelled = true;
        onCancel();
    }

    public void onCancel() {
    }

    @Override
    public int getType() {
        return getTypeCode();
    }

    public int getTypeCode() {
        return getTypeId();
    }

    public int getTypeId() {
        return getTaskId();
    }

    public int getTaskId() {
        return -1;
    }

    @Override
    public boolean isDropped() {
        return discarded;
    }

    @Override
    public void setDispatched(boolean dispatched) {
    }

    @Override
    public long getTargetId() {
        return 0L;
    }

    public interface TimeoutHandler {
        boolean isExpired(long now, Task task);

        void onExpired();

        long remaining(long now, Task task);
    }
}
