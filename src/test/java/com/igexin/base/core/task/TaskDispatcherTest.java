package com.igexin.base.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.base.core.model.BaseMessage;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.base.core.task.chain.ChainHandler;
import com.igexin.base.core.task.chain.ChainResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    @Test
    public void delayedTasksRunWhenDueAndResultsReachTheirHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.register(context);
        final BlockingQueue<Object> seen = new LinkedBlockingQueue<Object>();
        executor.registerHandler(new ChainHandler() {
            @Override
            public long getId() {
                return 77L;
            }

            @Override
            public boolean handle(ChainResult result) {
                seen.add(result);
                return true;
            }
        });

        final long[] ranAt = new long[1];
        Task task = new Task() {
            @Override
            public void runTask() {
                ranAt[0] = System.currentTimeMillis();
            }
        };
        long due = System.currentTimeMillis() + 600;
        task.setDelay(600, TimeUnit.MILLISECONDS);
        assertTrue(executor.submit(task, false));
        Thread.sleep(200);
        assertEquals(task.executeTime, executor.taskQueue.nextWakeTime.get());
        long end = System.currentTimeMillis() + 5000;
        while (!task.finished && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(task.finished);
        assertTrue(ranAt[0] >= due);

        BaseMessage message = new BaseMessage() {
            @Override
            public int getType() {
                return 42;
            }

            @Override
            public long getTargetId() {
                return 77L;
            }
        };
        executor.deliver(message);
        executor.wakeUp();
        assertEquals(message, seen.poll(5, TimeUnit.SECONDS));
    }
}
