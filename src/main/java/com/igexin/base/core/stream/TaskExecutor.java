package com.igexin.base.core.stream;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.core.task.Task;
import com.igexin.base.core.task.TaskDispatcher;
import com.igexin.base.runtime.event.Listener;
import com.igexin.base.runtime.event.ListenerRegistry;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.task.DbTask;

/** The process-wide TaskDispatcher, under the names its callers use. */
public final class TaskExecutor extends TaskDispatcher {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    public ListenerRegistry<Listener> listeners;
    // RC4 key for control bodies when the server sent none.
    public byte[] defaultKey;
    // The SDK's database, handed to DbTasks.
    public SQLiteDatabase database;

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    // Marks the time of the last frame built for sending.
    public static void refresh() {
        PushGlobals.lastSendTime = System.currentTimeMillis();
    }

    public final boolean submit(Task task, boolean asap, boolean immediate) {
        return execute(task, asap, immediate);
    }

    public final boolean execute(Task task, boolean front) {
        return submit(task, front);
    }

    public final boolean schedule(Task task, boolean asap, boolean immediate) {
        return execute(task, asap, immediate);
    }

    public final boolean addTask(DbTask task, boolean asap, boolean immediate) {
        if (task.database == null) {
            task.database = database;
        }
        return execute(task, asap, immediate);
    }

    // Hands a task whose timeout ran out to the handlers.
    public final void runTimeout(Task task) {
        requeue(task);
        interruptWorker();
    }

    public final void deliver(Object result) {
        requeue(result);
    }

    public final void wakeUp() {
        interruptWorker();
    }
}
