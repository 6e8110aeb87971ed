package com.igexin.push.core.schedule;

/** A task that is to run later for one push message, known by its id. */
public class ScheduledTask {
    private final long id;
    private final String targetId;

    public ScheduledTask(long id, String targetId) {
        this.id = id;
        this.targetId = targetId;
    }

    public long getId() {
        return id;
    }

    public String getTargetId() {
        return targetId;
    }
}
