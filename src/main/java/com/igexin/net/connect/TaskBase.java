package com.igexin.net.connect;

import com.igexin.base.core.stream.ChainLink;
import com.igexin.base.core.task.Task;

/** A long-running socket task (connect, read, write), run on a pool thread. */
public abstract class TaskBase extends Task {
    public final int type;
    public ChainLink chain;
    public volatile State state = State.NORMAL;
    public volatile boolean done;
    public volatile boolean running = true;
    public String errorMessage;

    public TaskBase(int type, ChainLink chain) {
        this.type = type;
        this.chain = chain;
    }

    @Override
    public boolean needsWorker() {
        return true;
    }

    @Override
    public int getTaskId() {
        return type;
    }

    public enum State {
        NORMAL, RUNNING, ERROR, STOPPED, SUCCESS, FAILED
    }
}
