/*
 * Orders submitted tasks by execute time and priority, and runs them on one dispatcher thread that
 * also hands results and failed tasks to registered chain handlers. Callers enter through execute,
 * submit or requeue. WorkerThread polls the pending queue and runs each ready task inline, or
 * sends tasks whose needsWorker() is true to a lazily built TaskQueue pool. Whenever the queue
 * yields nothing, and after each inline task, it drains the ResultBuffer to the handlers map,
 * which mapLock guards. As a broadcast receiver, register() must run first to start the thread and
 * set up the alarm intents that onReceive and scheduleAlarm/scheduleWake use.
 */
package com.igexin.base.core.task;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.net.PacketTask;
import com.igexin.net.connect.ConnectionManager;
import com.igexin.base.core.task.chain.ChainCallback;
import com.igexin.base.core.task.chain.ChainHandler;
import com.igexin.base.core.task.chain.ChainListener;
import com.igexin.base.core.task.chain.ChainResult;
import com.igexin.push.connect.event.HoldEvent;
import com.igexin.push.connect.event.PauseEvent;
import com.igexin.push.message.AckPacket;
import com.igexin.push.connect.packet.ControlPacket;
import com.igexin.push.helper.DeviceProperties;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class TaskDispatcher extends BroadcastReceiver implements Comparator {
    public static final String ALARM_ACTION = "";
    public static final String ALARM_ACTION_EXTRA = "";
    public static final String WAKE_ACTION = "";
    public static final String LOG_TAG = "";
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_MIN = Byte.MIN_VALUE;
    public static final byte STATE_READY = 1;
    public static final byte STATE_UNSET = -1;
    public static final byte STATE_WAITING = 2;
    public static final byte STATE_FINAL = 7;
    public static final String TAG = TaskDispatcher.class.getName();
    public static final long RETRY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);
    /**
     * Guards every read and write of handlers; registerHandler only tries it, processBuffer blocks
     * on it.
     */
    public final ReentrantLock mapLock = new ReentrantLock();
    /**
     * Set at the end of register so later calls skip all setup and do not start workerThread a
     * second time.
     */
    public boolean started;
    public final WorkerThread workerThread;
    /**
     * Chain handlers keyed by their id, the key matched against a result's target id in
     * processBuffer.
     */
    public final HashMap<Long, ChainHandler> handlers;
    /**
     * Receives this dispatcher, whose compare method supplies the execute-time, priority and
     * submit-time ordering.
     */
    public final PendingTaskQueue<Task> taskQueue;
    public final ResultBuffer buffer;
    public AlarmManager alarmManager;
    public PendingIntent alarmPendingIntent;
    public PowerManager powerManager;
    public PendingIntent wakePendingIntent;
    public String wakeAction;
    public Intent alarmIntent;
    public Intent wakeIntent;
    /**
     * Volatile because onReceive writes it on the receiver's thread while scheduleAlarm reads it
     * from whichever thread schedules.
     */
    public volatile boolean screenOn;
    public volatile long lastTriggerTime;

    public TaskDispatcher() {
        handlers = new HashMap<Long, ChainHandler>(7);
        taskQueue = new PendingTaskQueue<Task>(this, this);
        buffer = new ResultBuffer();
        started = false;
        workerThread = new WorkerThread();

        // Static, so tasks reach whichever dispatcher was constructed most recently.
        Task.dispatcher = this;
    }

    /**
     * 取消AlarmManager注册的定时任务
     */
    public final void cancelAlarm() {
        try {
            if (alarmPendingIntent != null) {
                alarmManager.cancel(alarmPendingIntent);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Converts to milliseconds, e.g. (3, SECONDS) becomes 3000.
     */
    private void setIdleTimeout(int timeout, TimeUnit unit) {
        workerThread.idleTimeoutMillis = TimeUnit.MILLISECONDS.convert(timeout, unit);
    }

    /**
     * When the brand check is true, alarmManager, both pending intents and wakeAction stay null;
     * cancelAlarm, cancelWake and scheduleAlarm then skip their alarm calls, and scheduleWake
     * returns early on the same check.
     */
    public final void register(Context context) {
        if (!started) {
            if (!DeviceProperties.isBrandListed()) {
                powerManager = (PowerManager) context.getSystemService(StringDecoder._se_v1("").intern());
                // Assumes the screen is on at registration until a broadcast handled in onReceive
                // says otherwise, so scheduleAlarm works right away.
                screenOn = true;

                alarmManager = (AlarmManager) context.getSystemService(StringDecoder._se_v1("").intern());
                String alarmAction = StringDecoder._se_v1("").intern();
                context.registerReceiver(this, new IntentFilter(alarmAction + context.getPackageName()));

                context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern() + context.getPackageName()));

                context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern()));

                context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern()));

                wakeAction = StringDecoder._se_v1("").intern() + context.getPackageName();
                context.registerReceiver(this, new IntentFilter(wakeAction));

                alarmIntent = new Intent(alarmAction + context.getPackageName());
                // Request codes hashCode() and hashCode()+2 keep the alarm and wake PendingIntents
                // distinct; FLAG_UPDATE_CURRENT reuses a matching existing one and replaces its
                // extras.
                alarmPendingIntent = PendingIntent.getBroadcast(context, this.hashCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                wakeIntent = new Intent(wakeAction);
                wakePendingIntent = PendingIntent.getBroadcast(context, this.hashCode() + 2, wakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Runs whether or not the alarm setup above happened, so tasks are dispatched even
            // without alarms.
            workerThread.start();
            try {
                Thread.yield();
            } catch (Throwable e) {
            }

            started = true;
        }
    }

    /**
     * Uses tryLock, so it returns false right away while processBuffer holds the lock; false also
     * means the id is already registered or an exception was logged, so callers cannot tell a busy
     * lock from a duplicate.
     */
    public final boolean registerHandler(ChainHandler handler) {
        final ReentrantLock mapLock = this.mapLock;
        boolean locked = false;
        try {
            locked = mapLock.tryLock();
            if (!locked) {
                return false;
            }

            if (handlers.containsKey(handler.getId())) {
                return false;
            } else {
                handlers.put(handler.getId(), handler);
                return true;
            }
        } catch (Throwable e) {
            PushLog.log(StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            if (locked)
                mapLock.unlock();
        }
        return false;

    }

    /**
     * Result types split into three ranges. Types strictly between Integer.MIN_VALUE and 0 are
     * Tasks: a failed task is not offered and yields false, and a handled one is marked done. For
     * example, type -3 with failed false and handle returning true calls done() and returns true.
     * Types from 0 up to Integer.MAX_VALUE - 1 go straight to the handler. Exactly MIN_VALUE or
     * MAX_VALUE yields false.
     */
    private static boolean dispatch(ChainResult rst, ChainHandler h) {
        int state = rst.getType();

        // 负值类型的结果是Task，处理成功后结束该Task
        if (state > Integer.MIN_VALUE && state < 0) {
            Task task = (Task) rst;

            boolean processed = false;
            if (!task.failed) {
                processed = h.handle(rst);
            }

            if (processed)
                task.done();

            return processed;
        }


        if (state >= 0 && state < Integer.MAX_VALUE) {
            return h.handle(rst);
        }

        return false;
    }

    /**
     * Copies the scheduling parameters onto the task before submit, with delay read as
     * milliseconds; asap puts it in front of tasks with the same execute time.
     */
    private boolean scheduleTask(Task t, boolean asap, int delayedTaskType, long delay,
                                 byte stateToAwait, Object stateValueToAwait, ChainCallback cc, int maxRescheduleCount, ChainListener chainListener) {

        if (t == null) throw new NullPointerException();

        t.delayType = delayedTaskType;

        t.setAwaitState(stateToAwait);

        t.awaitValue = stateValueToAwait;

        t.callback = cc;

        t.setDelay(delay, TimeUnit.MILLISECONDS);

        t.setReschedule(maxRescheduleCount, chainListener);


        return submit(t, asap);
    }

    /**
     * All three helpers tolerate a null taskQueue, returning false.
     */
    private boolean hasQueued(Class taskType) {
        return taskQueue != null && taskQueue.containsType(taskType);
    }

    private boolean offerTask(Task task) {
        return taskQueue != null && taskQueue.offer(task);
    }

    private boolean clearPending() {
        if (taskQueue != null) {
            taskQueue.tasks.clear();
            return true;
        }

        return false;
    }


    /**
     * Same ordering as compare: earlier executeTime first, then higher priority, then earlier
     * submitTime, then hashCode difference as a last tie-break.
     */
    private static int compareTasks(Task lhs, Task rhs) {
        if (lhs.executeTime < rhs.executeTime) return -1;
        if (lhs.executeTime > rhs.executeTime) return 1;

        if (lhs.priority > rhs.priority) return -1;
        if (lhs.priority < rhs.priority) return 1;

        if (lhs.submitTime < rhs.submitTime) return -1;
        if (lhs.submitTime > rhs.submitTime) return 1;

        return lhs.hashCode() - rhs.hashCode();
    }

    /**
     * 注册定时任务
     * 优先调用setExact，失败时再调用AlarmManager的set方法
     */
    @TargetApi(19)
    public final void scheduleAlarm(long triggerAtMillis) {
        // Does nothing while screenOn is false; onReceive calls this again with the queue's next
        // wake time when the screen turns on.
        if (screenOn) {
            String TAG_1 = StringDecoder._se_v1("").intern();
            PushLog.log(TAG_1 + new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date(triggerAtMillis)));

            // A negative trigger becomes now plus RETRY_DELAY_MILLIS, e.g. now 1,000,000 ms gives
            // 1,002,000 ms.
            if (triggerAtMillis < 0) {
                triggerAtMillis = System.currentTimeMillis() + RETRY_DELAY_MILLIS;
            }

            try {
                if (alarmPendingIntent != null) {
                    try {
                        // setExact exists from API 19; if it throws, set is used instead, which
                        // the system may deliver late.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmPendingIntent);
                    } catch (Throwable e) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmPendingIntent);
                    }
                }
            } catch (Throwable e) {
                String TAG_2 = StringDecoder._se_v1("").intern();
                PushLog.log(TAG_2 + e.toString());
            }
        }
    }

    /**
     * 注册定时任务
     */
    @TargetApi(19)
    public final void scheduleWake(long triggerAtMillis) {

        // Unlike scheduleAlarm this is not gated on screenOn, and it checks the brand list
        // directly instead of testing the pending intent for null.
        if (DeviceProperties.isBrandListed())
            return;

        String TAG_1 = StringDecoder._se_v1("").intern();
        PushLog.log(TAG_1 + new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date(triggerAtMillis)));

        if (triggerAtMillis < 0) {
            triggerAtMillis = System.currentTimeMillis() + RETRY_DELAY_MILLIS;
        }

        try {
            try {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, wakePendingIntent);
            } catch (Exception e) {
                // The inner catch takes only Exception; anything thrown by the fallback is
                // swallowed by the outer catch without logging.
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, wakePendingIntent);
            }
        } catch (Throwable e1) {

        }
    }

    public final void cancelWake() {
        try {
            if (wakePendingIntent != null) {
                alarmManager.cancel(wakePendingIntent);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * If the worker is blocked in taskQueue.poll, the interrupt surfaces as an exception that
     * run() ignores, leaving task null, so the loop goes on to processBuffer and drains newly
     * buffered results.
     */
    public final void interruptWorker() {
        if (workerThread == null)
            return;

        if (!workerThread.isInterrupted()) {
            workerThread.interrupt();
        }
    }

    /**
     * Three paths: asap false submits with priority 0; asap and immediate submits ahead of peers;
     * asap without immediate runs the task inline on the caller's thread. The result is true when
     * the submission was accepted or the inline run did not throw. A cancelled task returns false
     * before any state changes.
     */
    public final boolean execute(Task task, boolean asap, boolean immediate) {
        if (task == null) throw new NullPointerException();

        if (task.cancelled)
            return false;

        boolean accepted = false;

        if (!asap || immediate) {
            accepted = submit(task, asap && immediate);
        } else {
            task.prepare();

            try {

                task.perform();
                task.afterPerform();
                accepted = true;

            } catch (Exception e) {

                // On inline failure the task is marked, cleaned up and put into the result buffer;
                // interrupting the worker makes it drain that buffer promptly instead of waiting
                // for the next empty poll.
                task.failed = true;
                task.error = e;

                task.notifyError();
                task.cleanUp();
                requeue(task);
                interruptWorker();

            } finally {
                // done() only on success, so a failed task stays open for the handler path in
                // dispatch and processBuffer.
                if (!task.failed) {
                    task.done();
                }
            }
        }

        return accepted;
    }

    /**
     * Rejects discarded or finished tasks. With front set, a ControlPacket task gets
     * Integer.MAX_VALUE and any other task gets the next sequence number, both overwriting any
     * earlier priority; without front the priority is reset to 0. Since compare puts higher
     * priority first at equal execute time, front tasks with priorities 5 and 6 run 6 first, so
     * later front submissions jump ahead of earlier ones, and control packets outrank them all.
     */
    public final boolean submit(Task task, boolean front) {
        if (task == null) throw new NullPointerException();

        if (task.discarded || task.finished) {
            return false;
        } else {

            final PendingTaskQueue<Task> taskQueue = this.taskQueue;
            boolean accepted = false;
            if (task instanceof PacketTask && ((PacketTask) task).packet instanceof ControlPacket)
                if (front) {
                    task.priority = Integer.MAX_VALUE;
                    accepted = taskQueue.add(task);
                } else {
                    task.priority = 0;
                    accepted = taskQueue.add(task);
                }
            else {
                if (front) {
                    task.priority = taskQueue.sequence.incrementAndGet();
                } else {
                    task.priority = 0;
                }

                accepted = taskQueue.add(task);
            }


            return accepted;
        }
    }

    /**
     * 将结果放入buffer，等待分发给已注册的ChainHandler
     */
    public final boolean requeue(Object obj) {
        // Null and dropped results return false; a non-ChainResult throws ClassCastException. The
        // dispatched flag is reset so processBuffer treats the object as new. HoldEvent and
        // PauseEvent call buffer.hold() before being added; processBuffer calls buffer.release()
        // after dispatching an AckPacket.
        if (obj == null) {
            return false;
        }
        PushLog.log(StringDecoder._se_v1("").intern() + obj.getClass().getName()
                + StringDecoder._se_v1("").intern() + obj.hashCode());
        if (!(obj instanceof ChainResult)) {
            throw new ClassCastException(StringDecoder._se_v1("").intern());
        }
        ChainResult result = (ChainResult) obj;
        if (result.isDropped()) {
            return false;
        }
        result.setDispatched(false);
        if (obj instanceof HoldEvent || obj instanceof PauseEvent) {
            buffer.hold();
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
        }
        buffer.add(result);
        return true;
    }

    /**
     * Same ordering as compareTasks. Example: two tasks with executeTime 1000 and priorities 0 and
     * 7 order the priority-7 task first; the hashCode difference can also order two distinct tasks
     * with equal fields.
     */
    @Override
    public int compare(Object o1, Object o2) {
        Task lhs = (Task) o1;
        Task rhs = (Task) o2;
        if (lhs.executeTime < rhs.executeTime) return -1;
        if (lhs.executeTime > rhs.executeTime) return 1;

        if (lhs.priority > rhs.priority) return -1;
        if (lhs.priority < rhs.priority) return 1;

        if (lhs.submitTime < rhs.submitTime) return -1;
        if (lhs.submitTime > rhs.submitTime) return 1;

        return lhs.hashCode() - rhs.hashCode();
    }

    /**
     * 将buffer中的结果分发给已注册的ChainHandler，targetId为0时依次尝试所有handler
     */
    public final void processBuffer() {
        // Loops until the buffer reports empty, taking the lock once per result and releasing it
        // before the AckPacket check. With target id 0, handlers are tried in HashMap iteration
        // order, which is unspecified, and the first that accepts wins; otherwise only the handler
        // with that id is tried, and an unknown id leaves the result unhandled.
        while (!buffer.isEmpty()) {
            ChainResult result = buffer.poll();
            if (result == null) {
                return;
            }
            // Marked dispatched before any handler sees it, so a result requeued during handling
            // starts again unmarked.
            result.setDispatched(true);
            final ReentrantLock mapLock = this.mapLock;
            mapLock.lock();
            boolean handled = false;
            try {
                if (!handlers.isEmpty()) {
                    long targetId = result.getTargetId();
                    if (targetId == 0L) {
                        Iterator<ChainHandler> iterator = handlers.values().iterator();
                        while (iterator.hasNext()) {
                            handled = dispatch(result, iterator.next());
                            if (handled) {
                                break;
                            }
                        }
                    } else {
                        ChainHandler handler = handlers.get(targetId);
                        if (handler != null) {
                            handled = dispatch(result, handler);
                        }
                    }
                }
            } catch (Throwable e) {
                PushLog.log(StringDecoder._se_v1("").intern() + e.toString());
            } finally {
                // An unhandled Task result is marked done here even after an exception, so a task
                // reaching this point does not stay open waiting for a handler.
                if (!handled) {
                    int type = result.getType();
                    if (type > Integer.MIN_VALUE && type < 0) {
                        ((Task) result).done();
                    }
                }
                mapLock.unlock();
            }
            // The release happens after the lock is dropped and whether or not a handler took the
            // acknowledgement.
            if (result instanceof AckPacket) {
                buffer.release();
                PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            }
        }
    }

    /**
     * Dispatches on the intent action: the first match sets screenOn and re-arms the alarm with
     * the queue's next wake time when positive; the second clears screenOn so scheduleAlarm stops
     * arming; a prefix match interrupts the worker so it drains the buffer; the wake action asks
     * ConnectionManager to wake, ignoring any exception.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringDecoder._se_v1("").intern().equals(action)) {
            screenOn = true;
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            if (taskQueue.nextWakeTime.get() > 0L) {
                scheduleAlarm(taskQueue.nextWakeTime.get());
            }
        } else if (StringDecoder._se_v1("").intern().equals(intent.getAction())) {
            screenOn = false;
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
        } else if (intent.getAction().startsWith(StringDecoder._se_v1("").intern())
                || intent.getAction().startsWith(StringDecoder._se_v1("").intern())) {
            Calendar.getInstance().getTime().toLocaleString();
            PushLog.log(StringDecoder._se_v1("").intern() + screenOn);
            interruptWorker();
        } else if (wakeAction.equals(intent.getAction())) {
            Calendar instance = Calendar.getInstance();
            Log.i(TAG, StringDecoder._se_v1("").intern() + instance.getTime().toLocaleString());
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            try {
                PushLog.log(StringDecoder._se_v1("").intern());
                ConnectionManager.getInstance().wake();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Thread pool for tasks that need their own thread. Tasks with a nonzero threadId are pinned
     * to one Worker whose private queue runs them in order; others go through a SynchronousQueue
     * hand-off. lock guards workers and every change of threadCount.
     */
    public final class TaskQueue {
        public volatile int threadCount;
        public final ReentrantLock lock = new ReentrantLock();
        /**
         * offer succeeds only when a worker is already waiting in take; otherwise callers fall
         * back to tryStartWithMax and start a new thread.
         */
        public final BlockingQueue<Task> queue = new SynchronousQueue<Task>();
        public final HashMap<Integer, Worker> workers;
        public volatile long keepAliveNanos;
        public ThreadFactory threadFactory;
        public volatile int coreThreads;
        public volatile int maxThreads;

        {
            workers = new HashMap<Integer, Worker>();
            // With coreThreads 0, threadCount is always above core while any thread runs, so take
            // uses this 60-second timed poll and idle threads exit.
            keepAliveNanos = TimeUnit.SECONDS.toNanos(60);
            coreThreads = 0;
            threadFactory = new NamedThreadFactory();
            maxThreads = Integer.MAX_VALUE;
        }


        /**
         * Routing order: pinned worker first, then a core thread, then hand-off to a waiting
         * worker, then a new thread up to maxThreads. WorkerThread.run repeats this same sequence
         * inline.
         */
        private void offerOrExecute(Task task) {
            if (task == null) throw new NullPointerException();

            // 已绑定Worker的任务直接交给该Worker
            if (task.threadId != 0) {
                final ReentrantLock lock = this.lock;
                lock.lock();
                try {
                    Worker worker = workers.get(task.threadId);
                    if (worker != null) {
                        worker.tasks.offer(task);
                        return;
                    }
                } finally {
                    lock.unlock();
                }
            }

            boolean submit = false;

            if (threadCount < coreThreads) {
                submit = tryStartWithCore(task);

                if (submit) return;
            }

            submit = queue.offer(task);
            if (submit) {
                if (threadCount == 0) {
                    startIdleWorker();
                }
            } else {
                tryStartWithMax(task);
            }
        }

        /**
         * Same routing as offerOrExecute minus the pinned-worker lookup.
         */
        private void offerToQueue(Task task) {
            if (threadCount >= coreThreads || !tryStartWithCore(task)) {
                if (!queue.offer(task)) {
                    tryStartWithMax(task);
                    return;
                }
                if (threadCount == 0) {
                    startIdleWorker();
                }
            }
        }


        /**
         * 启动空线程，用来执行排队的任务
         */
        public final void startIdleWorker() {
            // Allows one thread even when coreThreads is 0 through max(coreThreads, 1); the thread
            // is created under the lock but started after it is released.
            Thread thread = null;
            final ReentrantLock lock = this.lock;
            lock.lock();
            try {
                if (threadCount < Math.max(coreThreads, 1) && !queue.isEmpty()) {
                    thread = createWorker(null);
                }


            } finally {
                lock.unlock();
            }
            if (thread != null) {
                thread.start();
            }
        }

        /**
         * Returns true only when a thread was created and started with the task as its first job;
         * false leaves the caller to try the queue.
         */
        public final boolean tryStartWithCore(Task task) {
            Thread thread = null;
            final ReentrantLock lock = this.lock;
            lock.lock();
            try {
                if (threadCount < coreThreads) {
                    thread = createWorker(task);
                }


            } finally {
                lock.unlock();
            }
            if (thread != null) {
                thread.start();
                return true;
            }

            return false;
        }

        /**
         * Same as tryStartWithCore but capped by maxThreads, Integer.MAX_VALUE by default; on
         * false the task is not queued anywhere by this method.
         */
        public final boolean tryStartWithMax(Task task) {
            Thread thread = null;
            final ReentrantLock lock = this.lock;
            lock.lock();
            try {
                if (threadCount < maxThreads) {
                    thread = createWorker(task);
                }

            } finally {
                lock.unlock();
            }
            if (thread != null) {
                thread.start();
                return true;
            }

            return false;
        }

        /**
         * 创建Worker线程
         *
         * @param firstTask 优先执行的初始任务
         * @return 创建成功返回Worker线程，失败返回null
         */
        private Thread createWorker(Task firstTask) {

            // Callers hold lock. Registering the worker under the first task's threadId lets later
            // tasks with that id reach its private queue; threadCount rises only when the factory
            // returned a thread.
            Worker worker = new Worker(firstTask);
            if (firstTask != null && firstTask.threadId != 0)
                workers.put(firstTask.threadId, worker);

            Thread thread = threadFactory.newThread(worker);

            if (thread != null)
                threadCount += 1;

            return thread;
        }


        /**
         * Worker退出时调用，返回true表示该Worker绑定的队列仍有任务，需要继续运行
         */
        public final boolean onWorkerExit(Worker worker) {

            // Runs when a worker's loop ends. It decrements threadCount. When it was the last
            // thread and the hand-off queue is non-empty it starts a replacement. Otherwise, if
            // the worker's own queue still has tasks, it returns true so the same thread loops
            // again. Only a false return removes the worker from the map under boundId.
            final ReentrantLock mainLock = this.lock;
            mainLock.lock();
            try {
                threadCount -= 1;

                if (threadCount == 0 && !queue.isEmpty()) {
                    Thread thread = createWorker(null);
                    if (thread != null) {
                        thread.start();
                    }
                } else if (!worker.tasks.isEmpty()) {
                    return true;
                }

                workers.remove(worker.boundId);
                return false;
            } finally {
                mainLock.unlock();
            }
        }

        /**
         * 线程数超出核心线程数时，在空闲保持时间内poll，超时未拿到任务则返回null
         * 获取阻塞队列中的任务
         *
         * @return Task or null
         */
        public final Task take() {
            // Blocks with take while threadCount is at or below core, otherwise waits
            // keepAliveNanos. A SynchronousQueue always reports empty, so a timed poll that
            // returns null ends the loop and the worker can exit. Interrupts are ignored and the
            // wait is retried.
            Task task;
            while (true) {
                try {
                    task = threadCount > coreThreads ? queue.poll(keepAliveNanos, TimeUnit.NANOSECONDS) : queue.take();
                    if (task != null) {
                        return task;
                    }
                    if (queue.isEmpty()) {
                        return null;
                    }
                } catch (InterruptedException ignore) {
                }
            }
        }

        /**
         * current holds the last completed task; pending is the first task given at creation;
         * boundId is the threadId this worker is pinned to, 0 when unpinned.
         */
        public final class Worker implements Runnable {
            public Task current;
            public volatile int boundId;
            public volatile boolean closed;
            public Task pending;
            public final BlockingQueue<Task> tasks;

            public Worker(Task task) {
                pending = task;
                tasks = new LinkedBlockingQueue<Task>();
            }

            @Override
            public final void run() {
                // Task source order is pending first, then the pinned queue, then the shared
                // hand-off; a worker with nothing from any source breaks out to onWorkerExit.
                boolean restarted = true;

                while (restarted) {
                    try {
                        Task task = pending;
                        pending = null;

                        while (true) {
                            if (task == null) {
                                task = pollNext();
                                if (task == null) {
                                    task = TaskQueue.this.take();
                                    if (task == null) {
                                        // 当前线程已经拿不到任务
                                        break;
                                    }
                                }
                            }

                            current = null;

                            // A worker pins itself to the first task it sees with a nonzero
                            // threadId, e.g. threadId 4 makes later id-4 tasks land in its private
                            // queue.
                            if (boundId == 0)
                                boundId = task.threadId;

                            boolean needToRepeat = true;

                            while (needToRepeat) {
                                try {
                                    task.perform();
                                    task.afterPerform();

                                } catch (Exception e) {
                                    PushLog.log(StringDecoder._se_v1("").intern() + e.toString());

                                    task.failed = true;
                                    task.error = e;
                                    task.cleanUp();
                                    task.notifyError();

                                    // Failures go into the dispatcher's result buffer and the
                                    // dispatcher thread is interrupted so it delivers them.
                                    TaskDispatcher.this.requeue(task);
                                    TaskDispatcher.this.interruptWorker();

                                } finally {
                                    if (!task.failed) {
                                        task.done();
                                    }
                                }

                                // A periodic task keeps running on this thread until it is
                                // finished or its executeTime is 0; nonperiodic tasks run once.
                                if (task.finished || !task.periodic || task.executeTime == 0L) {
                                    needToRepeat = false;
                                }
                            }
                            current = task;
                            task = null;
                        }

                    } catch (Exception e) {
                        PushLog.log(StringDecoder._se_v1("").intern() + e.toString());

                    } finally {
                        // When onWorkerExit returns true the outer loop restarts to drain the
                        // pinned queue; otherwise the private queue is cleared and the thread
                        // ends.
                        restarted = TaskQueue.this.onWorkerExit(this);
                        if (!restarted) {
                            clearQueue();
                        }
                    }
                }


            }

            /**
             * 从绑定的队列中取任务，空闲超时且队列为空时解除绑定并返回null
             */
            private Task pollNext() {
                // Only pinned workers wait here, up to keepAliveNanos per poll. After a timeout on
                // an empty queue, the emptiness is checked again under lock because dispatchers
                // offer to this queue while holding the same lock, so a task offered in between is
                // not lost when the worker unpins itself.
                while (boundId != 0) {
                    try {
                        Task task = tasks.poll(TaskQueue.this.keepAliveNanos, TimeUnit.NANOSECONDS);
                        if (task != null)
                            return task;

                        if (tasks.isEmpty()) {
                            final ReentrantLock lock = TaskQueue.this.lock;
                            lock.lock();
                            try {
                                if (!tasks.isEmpty())
                                    continue;

                                workers.remove(boundId);
                                boundId = 0;
                            } finally {
                                lock.unlock();
                            }
                            return null;
                        }
                    } catch (InterruptedException ignore) {
                    }
                }
                return null;
            }

            /**
             * Same bind, run, failure and periodic-repeat sequence as the inner loop of run.
             */
            private void execute(Task task) {
                if (boundId == 0)
                    boundId = task.threadId;

                boolean prepared = true;
                while (prepared) {
                    try {
                        task.perform();
                        task.afterPerform();

                    } catch (Exception e) {
                        PushLog.log(StringDecoder._se_v1("").intern() + e.toString());

                        task.failed = true;
                        task.error = e;
                        task.cleanUp();
                        task.notifyError();

                        TaskDispatcher.this.requeue(task);
                        TaskDispatcher.this.interruptWorker();

                    } finally {
                        if (!task.failed) {
                            task.done();
                        }
                    }

                    if (task.finished || !task.periodic || task.executeTime == 0L) {
                        prepared = false;
                    }
                }
            }

            /**
             * 清空绑定的队列
             */
            private void clearQueue() {
                // Drops any tasks still pinned to this worker; called only after onWorkerExit has
                // removed it.
                tasks.clear();
                current = null;
            }
        }

        public final class NamedThreadFactory implements ThreadFactory {
            public final AtomicInteger counter = new AtomicInteger(0);

            @Override
            public final Thread newThread(Runnable runnable) {
                // Thread names end in a counter starting at 1, e.g. the second thread gets suffix
                // 2.
                return new Thread(runnable, StringDecoder._se_v1("").intern() + counter.incrementAndGet());
            }
        }
    }

    /**
     * 负责从taskQueue中取出任务并分发执行
     */
    public final class WorkerThread extends Thread {
        /**
         * Set by setIdleTimeout in milliseconds.
         */
        public long idleTimeoutMillis;
        public long lastRunTime;
        /**
         * Created on first use and touched only from this thread's run loop.
         */
        public TaskQueue localQueue;
        /**
         * Volatile so a change made from another thread ends the run loop.
         */
        public volatile boolean running = true;

        public WorkerThread() {
            setName(StringDecoder._se_v1("").intern());
        }

        private static void reset() {
        }

        @Override
        public final void run() {
            // On Android's nice scale -2 is above the default 0, favouring this thread over
            // ordinary background work.
            android.os.Process.setThreadPriority(-2);

            final PendingTaskQueue<Task> taskQueue = TaskDispatcher.this.taskQueue;

            Task task = null;
            while (running) {
                try {
                    task = taskQueue.poll();
                } catch (Exception ignore) {
                }

                // No ready task means this is the moment to deliver buffered results to handlers.
                if (task == null) {
                    TaskDispatcher.this.processBuffer();
                    continue;
                }

                if (task.finished || task.cancelled) {
                    task = null;
                    continue;
                }

                try {
                    task.prepare();

                    // 需要在线程池中执行的任务
                    if (task.needsWorker()) {
                        // Tasks needing a worker are routed like TaskQueue.offerOrExecute: pinned
                        // worker, core thread, hand-off, new thread.
                        if (localQueue == null)
                            localQueue = new TaskQueue();

                        TaskQueue tk = localQueue;
                        // 已绑定Worker的任务直接交给该Worker
                        if (task.threadId != 0) {

                            // The lookup and offer happen under the pool's lock so they cannot
                            // interleave with pollNext unpinning the worker.
                            TaskQueue.Worker worker = null;
                            final ReentrantLock lock = tk.lock;
                            lock.lock();
                            try {
                                worker = tk.workers.get(task.threadId);
                                if (worker != null) {
                                    worker.tasks.offer(task);
                                }
                            } finally {
                                lock.unlock();
                            }
                            if (worker != null) {
                                task = null;
                                continue;
                            }
                        }
                        if (tk.threadCount < tk.coreThreads) {

                            boolean submit = tk.tryStartWithCore(task);
                            if (submit) {
                                task = null;
                                continue;
                            }
                        }

                        boolean submit = tk.queue.offer(task);
                        if (submit) {
                            if (tk.threadCount == 0) {
                                tk.startIdleWorker();
                            }
                        } else {
                            tk.tryStartWithMax(task);
                        }
                        task = null;
                        continue;
                    }

                    // A periodic task with executeTime 0 is logged and skipped without performing
                    // it.
                    if (task.periodic && task.executeTime == 0L) {
                        PushLog.log(StringDecoder._se_v1("").intern() + task + StringDecoder._se_v1("").intern());
                        continue;
                    }
                } catch (Exception e) {
                    PushLog.log(StringDecoder._se_v1("").intern() + e.toString());
                    continue;
                }

                try {
                    task.perform();
                    task.afterPerform();

                } catch (Exception e) {
                    PushLog.log(StringDecoder._se_v1("").intern() + e.toString());

                    task.failed = true;
                    task.error = e;
                    task.cleanUp();
                    task.notifyError();

                    // Added to the buffer directly rather than through requeue, since
                    // processBuffer runs right after in the finally block.
                    TaskDispatcher.this.buffer.add(task);

                } finally {
                    // Results produced by the task are delivered before done() and before the task
                    // can be requeued.
                    TaskDispatcher.this.processBuffer();
                    if (!task.failed) {
                        task.done();
                    }

                    // Any task done() did not mark finished and that is not discarded goes back
                    // into the pending queue with priority reset to 0, dropping any front-of-queue
                    // rank.
                    if (!task.finished && !task.discarded) {
                        task.priority = 0;
                        taskQueue.add(task);
                    }
                }
                task = null;
            }

            // Pending tasks are dropped once running is cleared.
            taskQueue.tasks.clear();
        }
    }
}
