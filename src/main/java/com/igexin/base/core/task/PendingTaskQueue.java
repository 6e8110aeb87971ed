package com.igexin.base.core.task;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The dispatcher's delay queue: poll() waits until the earliest task is due, and sets the
 * dispatcher's alarm for it so that a sleeping device wakes the worker in time.
 */
public final class PendingTaskQueue<T extends Task> {
    public final PriorityQueue<T> tasks;
    public final AtomicInteger sequence = new AtomicInteger(0);
    public final AtomicLong nextWakeTime = new AtomicLong(-1L);
    private final TaskDispatcher dispatcher;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition available = lock.newCondition();

    public PendingTaskQueue(TaskDispatcher dispatcher, Comparator comparator) {
        this.dispatcher = dispatcher;
        this.tasks = new PriorityQueue<T>(11, comparator);
    }

    public final boolean containsType(Class type) {
        lock.lock();
        try {
            for (T task : tasks) {
                if (task.getClass() == type) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    public final boolean offer(T task) {
        return add(task);
    }

    public final boolean add(T task) {
        lock.lock();
        try {
            tasks.remove(task);
            task.submitTime = System.currentTimeMillis();
            tasks.add(task);
            available.signalAll();
            return true;
        } finally {
            lock.unlock();
        }
    }

    public final boolean remove(T task) {
        lock.lock();
        try {
            return tasks.remove(task);
        } finally {
            lock.unlock();
        }
    }

    /** Returns the next due task, or null when interrupted or woken without one. */
    public final T poll() {
        lock.lock();
        try {
            T head = tasks.peek();
            if (head == null) {
                available.await();
                return null;
            }
            long wait = head.executeTime - System.currentTimeMillis();
            if (wait <= 0L) {
                nextWakeTime.set(-1L);
                return tasks.poll();
            }
            if (nextWakeTime.getAndSet(head.executeTime) != head.executeTime) {
                dispatcher.scheduleAlarm(head.executeTime);
            }
            available.await(wait, TimeUnit.MILLISECONDS);
            return null;
        } catch (InterruptedException e) {
            return null;
        } finally {
            lock.unlock();
        }
    }
}
