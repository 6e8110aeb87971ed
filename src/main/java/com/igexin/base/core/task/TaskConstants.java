package com.igexin.base.core.task;

public final class TaskConstants {
    // Added to a timeout alarm so that it fires after the task's deadline.
    public static final long TIMEOUT_MARGIN = 1000L;

    private TaskConstants() {
    }
}
