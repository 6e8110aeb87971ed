package com.igexin.push.core.schedule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The scheduled tasks that are still due, by id. */
public final class ScheduledTaskManager {
    private static final ScheduledTaskManager INSTANCE = new ScheduledTaskManager();
    private final Map<Long, ScheduledTask> tasks = new ConcurrentHashMap<Long, ScheduledTask>();

    public static ScheduledTaskManager getInstance() {
        return INSTANCE;
    }

    public void add(ScheduledTask task) {
        tasks.put(task.getId(), task);
    }

    public ScheduledTask find(Long id) {
        return tasks.get(id);
    }

    public void remove(ScheduledTask task) {
        tasks.remove(task.getId());
    }
}
