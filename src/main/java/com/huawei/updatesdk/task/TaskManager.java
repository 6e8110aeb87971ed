/*
 * Creates a ServerRequestTask for a request and starts it on the shared download pool, logging the
 * pool's active and scheduled task counts before each start. Separately, it keeps a static list of
 * AsyncTasks, and addTask prunes finished or cancelled ones before appending. createTask does not
 * add its task to that list.
 */
package com.huawei.updatesdk.task;

import android.os.AsyncTask;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.network.request.ServerRequestTask;
import com.huawei.updatesdk.framework.core.request.bean.TaskParams;
import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.framework.core.request.bean.Request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskManager {
    /**
     * A copy-on-write list lets addTask remove entries while iterating, because the iterator walks
     * a snapshot and never throws ConcurrentModificationException.
     */
    private static List<AsyncTask> runningTasks = new CopyOnWriteArrayList<AsyncTask>();

    public static ServerRequestTask createTask(Request updateRequest, TaskParams taskPara) {
        ServerRequestTask task = new ServerRequestTask(updateRequest, taskPara);
        // The task is already started when it is returned to the caller.
        submitTask(task, updateRequest);
        return task;
    }

    public static List<AsyncTask> getRunningTasks() {
        return runningTasks;
    }

    public static void addTask(AsyncTask asyncTask) {
        if (asyncTask == null) {
            return;
        }

        for (AsyncTask task : runningTasks) {
            if (task == null) {
                continue;
            }

            // Pruning happens only when a new task is added, so finished tasks stay in the list
            // until the next addTask call.
            if (task.getStatus() == AsyncTask.Status.FINISHED || task.isCancelled()) {
                runningTasks.remove(task);
            }
        }

        runningTasks.add(asyncTask);
    }

    private static void submitTask(ServerRequestTask task, Request updateRequest) {
        String prefix = StringDecoder.decode("").intern();
        ThreadPoolExecutor executor = ThreadPools.downloadExecutor;
        String message = prefix +
                executor.getActiveCount() +
                StringDecoder.decode("").intern() +
                executor.getTaskCount();
        ErrorLogger.report(StringDecoder.decode("").intern(), message);
        task.executeTask(executor);
    }
}
