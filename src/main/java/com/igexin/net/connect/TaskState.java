package com.igexin.net.connect;

public final class TaskState {
    public static final TaskBase.State STOPPED = TaskBase.State.STOPPED;
    public static final TaskBase.State SUCCESS = TaskBase.State.SUCCESS;
    public static final TaskBase.State FAILED = TaskBase.State.FAILED;

    private TaskState() {
    }
}
