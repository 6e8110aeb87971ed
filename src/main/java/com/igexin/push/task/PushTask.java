package com.igexin.push.task;

import com.igexin.base.core.task.Task;

/** A file or bookkeeping task of the push core, run by the TaskDispatcher. */
public abstract class PushTask extends Task {
    @Override
    public abstract void execute();
}
