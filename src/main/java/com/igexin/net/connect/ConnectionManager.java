/*
 * Keeps a single shared socket connection and its three background tasks: a connect task, a packet
 * reader and a packet writer, each submitted to the shared TaskExecutor. Callbacks from those
 * tasks mostly do not act in place; they post messages to a handler taken from CoreHelper, using
 * MessageTypes codes minus one. Sent tasks that carry a timeout are kept in a list sorted by
 * deadline under taskLock, with one alarm at a time; wake and runDueTasks expire them. The
 * errorPosted flag lets one error message through until clearFlushFlag re-arms it, and
 * isAllStopped drops all component references once every part has stopped.
 */
package com.igexin.net.connect;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.stream.ChainLink;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.base.core.exec.net.conn.callback.ReaderCallback;
import com.igexin.base.core.exec.net.conn.callback.SocketManager;
import com.igexin.base.core.exec.net.conn.callback.WriterCallback;
import com.igexin.common.lib.log.PushLog;
import com.igexin.common.lib.net.socket.connect.PacketWriter;
import com.igexin.base.core.task.Task;
import com.igexin.base.core.task.TaskConstants;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.net.PushMessenger;
import com.igexin.push.helper.DeviceProperties;
import com.igexin.push.transport.ConnectStrategy;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ConnectionManager {
    private static final String EMPTY_STRING = "";
    /**
     * Guards timeoutTasks and nextTimeout, which are touched by the writer callback, runDueTasks
     * and cancelAllTasks on different threads.
     */
    public static final Object taskLock = new Object();
    public Socket socket;
    public PacketReader reader;
    public PacketWriter writer;
    public ConnectTask connectTask;
    /**
     * Set by checkClosed once everything has stopped, and cleared by onResume, so clearFlushFlag
     * runs once for each close.
     */
    public boolean closeNotified;
    /**
     * Milliseconds until the next alarm, taken from the head task's timeout when a task is added
     * and lowered by runDueTasks to the smallest remaining time.
     */
    public long nextTimeout;
    private ChainLink config;
    /**
     * True while an error message is pending; clearFlushFlag resets it.
     */
    private final AtomicBoolean errorPosted;
    public Lock lock;
    /**
     * Signalled by enqueue to wake any thread awaiting it on lock.
     */
    public Condition condition;
    public final List<Task> timeoutTasks = new ArrayList<>();
    /**
     * A concurrent queue, so cancelAllTasks can iterate and clear it without holding lock.
     */
    public ConcurrentLinkedQueue<Task> sendQueue = new ConcurrentLinkedQueue<>();
    // Orders tasks by timeout plus start time; null entries go last.
    public final Comparator<Task> timeoutComparator = new Comparator() {
        private int compareTasks(Task first, Task second) {
            if (first == null) {
                return 1;
            }
            if (second == null) {
                return -1;
            }
            return Long.compare(first.timeout + first.startTime, second.timeout + second.startTime);
        }

        @Override
        public final int compare(Object obj, Object obj2) {
            Task first = (Task) obj;
            Task second = (Task) obj2;
            if (first == null) {
                return 1;
            }
            if (second == null) {
                return -1;
            }
            // Deadline is the timeout converted from seconds to ms plus startTime: a 10 s task
            // started at 1000 gives 11000 and sorts before a 5 s task started at 7000 (12000).
            // Long.compare avoids the overflow that subtracting would risk.
            return Long.compare(TimeUnit.SECONDS.toMillis(first.timeout) + first.startTime, TimeUnit.SECONDS.toMillis(second.timeout) + second.startTime);
        }
    };
    /**
     * Fetched once at construction; every event posted to it runs on the thread of its Looper.
     */
    private final Handler handler;

    private ConnectionManager() {
        this.errorPosted = new AtomicBoolean(false);
        this.lock = new ReentrantLock();
        this.condition = this.lock.newCondition();
        this.handler = CoreHelper.InstanceHolder.getInstance().handler;
    }

    /**
     * The byte argument is ignored; InstanceHolder uses this constructor to build the single
     * instance.
     */
    public ConnectionManager(byte b) {
        this();
    }

    /**
     * Static accessor so the anonymous callback classes can reach the private handler.
     */
    public static Handler getHandler(ConnectionManager connectionManager) {
        return connectionManager.handler;
    }

    public static ConnectionManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void reportError(ConnectionManager connectionManager) {
        connectionManager.postError();
    }

    // Registers a task for timeout tracking and schedules the alarm when it is the only one.
    private void addTimeoutTask(Task task) {
        // Only tasks with a positive timeout and a timeoutHandler are tracked; any other task is
        // finished at once below.
        if (task.timeout > 0 && task.timeoutHandler != null) {
            // The start time is stamped before taking the lock, so the deadline counts from
            // registration.
            long startTime = task.startTime = System.currentTimeMillis();
            synchronized (taskLock) {
                this.timeoutTasks.add(task);
                Collections.sort(this.timeoutTasks, this.timeoutComparator);
                task.owner.getClass();
                // With one task in the list, the head is the new task; the alarm is scheduled only
                // then, because when other tasks exist an alarm is already pending. A 30 s timeout
                // gives nextTimeout 30000 and an alarm at startTime + 30000 + margin.
                if ((this.nextTimeout = TimeUnit.SECONDS.toMillis(this.timeoutTasks.get(0).timeout)) > 0L && this.timeoutTasks.size() == 1) {
                    long margin = TaskConstants.TIMEOUT_MARGIN;
                    PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(task.toString()).append(StringDecoder._se_v1("").intern()).append(task.owner.getClass().getName()).append("").append(this.nextTimeout + margin).toString());
                    TaskExecutor.getInstance().scheduleAlarm(startTime + this.nextTimeout + margin);
                }
                this.timeoutTasks.size();
                return;
            }
        }
        task.finish();
    }

    /**
     * Wraps the socket's input stream with the current config and submits the reader; a failure
     * from getInputStream propagates to onConnected.
     */
    private void startReader(Socket socket) throws IOException {
        this.reader = new PacketReader(new SocketInput(socket.getInputStream()), this.config);
        this.reader.callback = new ReaderListener();
        TaskExecutor.getInstance().submit(this.reader, true);
    }

    /**
     * Same as startReader for the output side; it runs after the reader, so a reader failure
     * leaves no writer running.
     */
    private void startWriter(Socket socket) throws IOException {
        this.writer = new PacketWriter(new SocketOutput(socket.getOutputStream()), this.config);
        this.writer.callback = new WriterListener();
        TaskExecutor.getInstance().submit(this.writer, true);
    }

    /**
     * Dispatches through PushMessenger directly, not through the handler and errorPosted.
     */
    public static void broadcastError() {
        PushMessenger.dispatch(MessageTypes.ERROR);
    }

    // Posts the error message only once until the flag is cleared again.
    private void postError() {
        // getAndSet makes the test and the set one step, so errors reported together from reader,
        // writer and connect task post a single message.
        if (!this.errorPosted.getAndSet(true)) {
            this.handler.sendEmptyMessage(MessageTypes.ERROR - 1);
        }
    }

    /**
     * Pending tasks are cancelled first. If no component exists (the short-circuit skips
     * isAllStopped) or all have already stopped, the error flag is re-armed at once; otherwise the
     * parts are told to stop and the close is picked up later through checkClosed.
     */
    public final void resetConnection() {
        cancelAllTasks();
        if (this.connectTask == null && this.writer == null && this.reader == null || isAllStopped()) {
            clearFlushFlag();
            return;
        }
        stopAll();
    }

    /**
     * A new ConnectTask starts only when there is no open socket and no connect task; otherwise
     * the current state is logged and nothing changes.
     */
    public final void startConnector() {
        Socket socket = this.socket;
        boolean z;
        if (socket != null && !socket.isClosed()) {
            z = true;
        } else {
            z = false;
        }
        if (!z && this.connectTask == null) {
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            this.connectTask = new ConnectTask(new SocketManager() {
                @Override
                public final void onConnected(Socket socket) {
                    // The connected socket travels as message.obj for the handler side to pick up.
                    Message message = Message.obtain();
                    message.obj = socket;
                    message.what = MessageTypes.CONNECTED - 1;
                    ConnectionManager.getHandler(ConnectionManager.this).sendMessage(message);
                }

                @Override
                public final void onError(Exception exception) {
                    PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(exception.toString()).toString());
                    ConnectionManager.reportError(ConnectionManager.this);
                }

                @Override
                public final void onFinished() {
                    ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(MessageTypes.FINISHED - 1);
                }

                @Override
                public final void onTimeout() {
                    ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(MessageTypes.TIMEOUT - 1);
                }
            });
            TaskExecutor.getInstance().submit(this.connectTask, true);
            return;
        }
        PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(z).append(StringDecoder._se_v1("").intern()).append(this.connectTask).toString());
    }

    /**
     * Detaches the streams and nulls every field, so startConnector can build a fresh connect
     * task; only isAllStopped calls this.
     */
    private void clearComponents() {
        PacketWriter writer = this.writer;
        if (writer != null) {
            writer.output = null;
            this.writer = null;
        }
        PacketReader reader = this.reader;
        if (reader != null) {
            reader.input = null;
            this.reader = null;
        }
        this.connectTask = null;
        this.socket = null;
    }

    /**
     * Re-arms the error flag once per close cycle; closeNotified blocks repeats until onResume.
     */
    public final void checkClosed() {
        if (isAllStopped() && !this.closeNotified) {
            clearFlushFlag();
            this.closeNotified = true;
        }
    }

    private boolean isSocketOpen() {
        Socket socket = this.socket;
        return socket != null && !socket.isClosed();
    }

    /**
     * The offer and signalAll happen while holding lock, because Condition.signalAll requires the
     * caller to own it.
     */
    public final void enqueue(Task task) {
        try {
            this.lock.lock();
            this.sendQueue.offer(task);
            this.condition.signalAll();
        } catch (Exception e) {
        } finally {
            try {
                this.lock.unlock();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pushes a new config into a live reader and writer, so the change applies without
     * reconnecting.
     */
    public final void setConfig(ChainLink config) {
        this.config = config;
        if (this.reader != null) {
            this.reader.config = config;
        }
        if (this.writer != null) {
            this.writer.link = config;
        }
    }

    /**
     * Does nothing while the device is suspended.
     */
    public final void runDueTasks(String str) {
        if (DeviceProperties.isSuspended()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (taskLock) {
            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(str).append(StringDecoder._se_v1("").intern()).toString());
            boolean z = false;
            Iterator<Task> it = this.timeoutTasks.iterator();
            while (it.hasNext()) {
                Task task = it.next();
                // The first expired task is finished, its handler told, and it is removed; the
                // loop then stops, so at most one task expires per call.
                if (task.timeoutHandler.isExpired(currentTimeMillis, task)) {
                    task.finish();
                    task.timeoutHandler.onExpired();
                    it.remove();
                    z = true;
                    break;
                }
                // For tasks not yet due, nextTimeout drops to the smallest remaining time, e.g.
                // 4000 and 9000 ms remaining give 4000 if it was larger or negative.
                long remaining = task.timeoutHandler.remaining(currentTimeMillis, task);
                if (this.nextTimeout < 0 || this.nextTimeout > remaining) {
                    this.nextTimeout = remaining;
                }
            }
            // Cancelled before any reschedule so only one alarm stays pending.
            TaskExecutor.getInstance().cancelAlarm();
            if (z) {
                PushLog.log(StringDecoder._se_v1(EMPTY_STRING).intern());
                // An expiry is treated as a connection failure and goes through postError.
                onFailure();
            } else {
                // With nothing expired, the head task is finished, handed to runTimeout and
                // removed.
                if (this.timeoutTasks.size() > 0) {
                    Task first = this.timeoutTasks.get(0);
                    first.finish();
                    TaskExecutor.getInstance().runTimeout(first);
                    this.timeoutTasks.remove(first);
                    first.owner.getClass();
                    PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(first.toString()).append(StringDecoder._se_v1("").intern()).append(first.owner.getClass().getSimpleName()).toString());
                }
                int size = this.timeoutTasks.size();
                PushLog.log(StringDecoder._se_v1("").intern().concat(String.valueOf(size)));
                // Reschedules for now + nextTimeout + margin only while tasks remain and
                // nextTimeout is positive.
                if (size > 0 && this.nextTimeout > 0) {
                    PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(this.nextTimeout).toString());
                    TaskExecutor.getInstance().scheduleAlarm(currentTimeMillis + this.nextTimeout + TaskConstants.TIMEOUT_MARGIN);
                }
            }
        }
    }

    public final void onConnected(Socket socket) {
        try {
            // A connect task cancelled in the meantime means the new socket is closed and dropped;
            // a null connectTask throws here and ends in postError.
            if (this.connectTask.isCancelled()) {
                socket.close();
                return;
            }
            this.socket = socket;
            startReader(socket);
            startWriter(socket);
            PushMessenger.dispatch(MessageTypes.CONNECTED);
        } catch (Exception e) {
            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
            postError();
        }
    }

    /**
     * Clearing errorPosted lets the next failure post a new error message.
     */
    public final void clearFlushFlag() {
        this.errorPosted.set(false);
        PushMessenger.dispatch(MessageTypes.RESET);
    }

    // The wake alarm: finish the send timeouts that are due.
    public final void wake() {
        runDueTasks(StringDecoder._se_v1("").intern());
    }

    public final synchronized void postHeartbeat() {
        this.handler.sendEmptyMessage(MessageTypes.HEARTBEAT - 1);
    }

    public final synchronized void onResume() {
        this.handler.sendEmptyMessage(MessageTypes.RESUME - 1);
        // Allows the next close to be reported by checkClosed.
        this.closeNotified = false;
    }

    public final synchronized void onFailure() {
        PushLog.log(StringDecoder._se_v1("").intern());
        postError();
    }

    /**
     * Like onFailure, funnels into postError, so repeats before a reset are ignored.
     */
    public final synchronized void onClose() {
        PushLog.log(StringDecoder._se_v1("").intern());
        postError();
    }

    /**
     * Each part is asked to stop before the socket is closed; closing makes a read blocked on the
     * socket throw, which the reader, already STOPPED, does not record as an error. Close failures
     * are ignored.
     */
    public final void stopAll() {
        PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
        ConnectTask connectTask = this.connectTask;
        if (connectTask != null) {
            connectTask.stop();
        }
        PacketWriter writer = this.writer;
        if (writer != null) {
            writer.stop();
        }
        PacketReader reader = this.reader;
        if (reader != null) {
            reader.stop();
        }
        Socket socket = this.socket;
        if (socket != null) {
            try {
                if (!socket.isClosed()) {
                    this.socket.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each part counts as stopped when it is null or its done or finished flag is set; a true
     * result also clears all component references.
     */
    public final boolean isAllStopped() {
        TaskBase connectTask = this.connectTask;
        if (connectTask == null || connectTask.done) {
            TaskBase reader = this.reader;
            if (reader == null || reader.done) {
                TaskBase writer = this.writer;
                if (writer == null || writer.finished) {
                    clearComponents();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Timeout tasks are only cancelled and cleared when the device is not suspended; the send
     * queue is always drained, and each task is finished.
     */
    public final void cancelAllTasks() {
        if (!DeviceProperties.isSuspended()) {
            TaskExecutor.getInstance().cancelAlarm();
            PushLog.log(StringDecoder._se_v1("").intern());
            synchronized (taskLock) {
                if (!this.timeoutTasks.isEmpty()) {
                    for (Task task : this.timeoutTasks) {
                        task.finish();
                    }
                    this.timeoutTasks.clear();
                }
            }
        }
        if (!this.sendQueue.isEmpty()) {
            for (Task task : this.sendQueue) {
                task.finish();
            }
            this.sendQueue.clear();
        }
    }

    final class ReaderListener implements ReaderCallback {
        @Override
        public final void onFinished() {
            ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(MessageTypes.FINISHED - 1);
        }

        @Override
        public final void onError(Exception e) {
            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
            // One specific error message is routed to ConnectStrategy instead of the generic error
            // path.
            if (e.getMessage() != null && e.getMessage().equals(StringDecoder._se_v1("").intern())) {
                ConnectStrategy.InstanceHolder.getInstance().handleReadError();
                return;
            }
            ConnectionManager.reportError(ConnectionManager.this);
        }

        @Override
        public final void onStarted() {
        }
    }

    final class WriterListener implements WriterCallback {
        @Override
        public final void onFinished() {
            ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(MessageTypes.FINISHED - 1);
        }

        // Registers a sent task for timeout tracking and schedules the alarm when it is the only one.
        @Override
        public final void onSent(Task task) {
            // While suspended, the sent task is neither tracked nor finished.
            if (!DeviceProperties.isSuspended()) {
                ConnectionManager manager = ConnectionManager.this;
                if (task.timeout > 0 && task.timeoutHandler != null) {
                    long startTime = task.startTime = System.currentTimeMillis();
                    synchronized (taskLock) {
                        manager.timeoutTasks.add(task);
                        Collections.sort(manager.timeoutTasks, manager.timeoutComparator);
                        task.owner.getClass();
                        if ((manager.nextTimeout = TimeUnit.SECONDS.toMillis(manager.timeoutTasks.get(0).timeout)) > 0L && manager.timeoutTasks.size() == 1) {
                            long margin = TaskConstants.TIMEOUT_MARGIN;
                            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(task.toString()).append(StringDecoder._se_v1("").intern()).append(task.owner.getClass().getName()).append("").append(manager.nextTimeout + margin).toString());
                            TaskExecutor.getInstance().scheduleAlarm(startTime + manager.nextTimeout + margin);
                        }
                        manager.timeoutTasks.size();
                        return;
                    }
                }
                task.finish();
            }
        }

        @Override
        public final void onError(Exception e) {
            PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
            ConnectionManager.reportError(ConnectionManager.this);
        }
    }

    /**
     * The holder class initialises INSTANCE on first getInstance, and JVM class initialisation
     * makes that creation happen once across threads.
     */
    public static final class InstanceHolder {
        private static final ConnectionManager INSTANCE = new ConnectionManager((byte) 0);

        private InstanceHolder() {
        }

        public static ConnectionManager getInstance() {
            return INSTANCE;
        }
    }
}
