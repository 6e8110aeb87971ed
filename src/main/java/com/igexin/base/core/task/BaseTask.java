package com.igexin.base.core.task;

/** A blocking task (such as an HTTP request) run on a pool thread. */
public abstract class BaseTask extends Task {
    public final int kind;

    public BaseTask(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean needsWorker() {
        return true;
    }

    public void dispose() {
    }
}
