package com.igexin.base.core.task.api;

import com.igexin.base.core.task.Task;

public interface TaskFactory {
    byte getType(Task task);

    Task createPacket(Object address, Object next);

    boolean isValid(Task task);
}
