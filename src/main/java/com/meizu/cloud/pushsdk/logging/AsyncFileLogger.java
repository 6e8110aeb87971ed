/*
 * Buffers log entries in memory and appends them in batches to a file through LogFileWriter, and
 * also echoes each entry to logcat while debug output is on. Each logging call holds the buffer's
 * lock while it does three things: it arms a delayed flush on the main looper when the buffer is
 * empty, adds the entry, and queues an early flush once the buffer reaches its size limit. A flush
 * takes a snapshot of the buffer and empties it, cancels pending timers, then opens the writer,
 * writes each entry and closes it. The flush runs either on a single worker thread or on the
 * caller's thread.
 */
package com.meizu.cloud.pushsdk.logging;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.logging.executor.NamedThreadFactoryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AsyncFileLogger implements Logger {
    /**
     * Single worker thread with an unbounded queue; the core thread may time out after 30 idle
     * seconds, so no thread lingers between batches.
     */
    private ThreadPoolExecutor executor;
    /**
     * Delay before a timed flush; scheduleFlush converts it to milliseconds, so the default 60
     * becomes 60000.
     */
    private long flushDelaySeconds = 60;
    /**
     * A forced flush is queued when the buffer holds exactly this many entries, so with the
     * default 10 the tenth entry triggers a write.
     */
    private int maxBufferSize = 10;
    private boolean debugEnabled = false;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("").intern());
    /**
     * Shared by logging threads and the flush task; its own monitor guards the check, add and
     * drain sequences.
     */
    private final List<LogEntry> buffer = Collections.synchronizedList(new ArrayList());
    /**
     * Timers run on the main looper; flush clears every pending callback on this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Default directory under external storage; LogManager.init replaces it through setLogDir.
     */
    private String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode("").intern();
    private final LogFileWriter writer = new LogFileWriter();
    /**
     * Captured once at construction and stamped into each entry header.
     */
    private final String processId = String.valueOf(android.os.Process.myPid());

    public AsyncFileLogger() {
        NamedThreadFactoryBuilder threadFactoryBuilder = new NamedThreadFactoryBuilder();
        String name = StringDecoder.decode("").intern();
        this.executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactoryBuilder.setName(name).build());
        this.executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    @Override
    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    @Override
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    @Override
    public void debug(String tag, String message) {
        if (this.debugEnabled) {
            Log.d(tag, message);
        }

        // scheduleFlush must run before addEntry, because it arms the timer only while the buffer
        // is still empty, that is, for the first entry of each batch.
        synchronized(this.buffer) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder.decode("").intern(), tag, message));
            this.flushWhenFull();
        }
    }

    @Override
    public void error(String tag, String message) {
        if (this.debugEnabled) {
            Log.e(tag, message);
        }

        synchronized(this.buffer) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder.decode("").intern(), tag, message));
            this.flushWhenFull();
        }
    }

    @Override
    public void error(String tag, String message, Throwable tr) {
        if (this.debugEnabled) {
            Log.e(tag, message, tr);
        }

        synchronized(this.buffer) {
            this.scheduleFlush();
            // The stack trace is appended to the message body, so one entry carries the full
            // trace.
            this.addEntry(new LogEntry(StringDecoder.decode("").intern(), tag, message + StringDecoder.decode("").intern() + Log.getStackTraceString(tr)));
            this.flushWhenFull();
        }
    }

    @Override
    public void warn(String tag, String message) {
        if (this.debugEnabled) {
            Log.w(tag, message);
        }

        synchronized(this.buffer) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder.decode("").intern(), tag, message));
            this.flushWhenFull();
        }
    }

    @Override
    public void info(String tag, String message) {
        if (this.debugEnabled) {
            Log.i(tag, message);
        }

        synchronized(this.buffer) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder.decode("").intern(), tag, message));
            this.flushWhenFull();
        }
    }

    @Override
    public void flush(boolean force) {
        // The task drains the buffer under the lock but writes outside it, so logging threads can
        // keep adding entries while the file is written.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                List entryList;
                synchronized(AsyncFileLogger.this.buffer) {
                    // Any pending timed flush is cancelled because this drain already covers the
                    // entries it was armed for.
                    AsyncFileLogger.this.mainHandler.removeCallbacksAndMessages(null);
                    entryList = new ArrayList(AsyncFileLogger.this.buffer);
                    AsyncFileLogger.this.buffer.clear();
                }

                // Write failures are ignored; the file is always closed afterwards.
                try {
                    AsyncFileLogger.this.writer.open(AsyncFileLogger.this.logDir);
                    Iterator entryIterator = entryList.iterator();

                    while(entryIterator.hasNext()) {
                        AsyncFileLogger.LogEntry entry = (AsyncFileLogger.LogEntry)entryIterator.next();
                        AsyncFileLogger.this.writer.writeLine(entry.header, entry.tag, entry.body);
                    }
                } catch (Exception ignored) {
                } finally {
                    try {
                        AsyncFileLogger.this.writer.close();
                    } catch (Exception ignored) {
                    }
                }

            }
        };
        // With force the task is queued on the worker thread; otherwise, or with no executor, the
        // write runs synchronously on the calling thread.
        if (force && this.executor != null) {
            this.executor.execute(task);
        } else {
            task.run();
        }

    }

    private void addEntry(AsyncFileLogger.LogEntry entry) {
        try {
            this.buffer.add(entry);
        } catch (Exception exception) {
            // A failed add is only reported to logcat, and the entry is lost.
            Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + exception.getMessage());
        }

    }

    private void flushWhenFull() {
        // With maxBufferSize 10, the add that brings the size to 10 queues one forced flush.
        if (this.buffer.size() == this.maxBufferSize) {
            this.flush(true);
        }

    }

    private void scheduleFlush() {
        if (this.buffer.size() == 0) {
            // The timer calls flush(true), so even a timed flush writes on the worker thread
            // rather than on the main thread.
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AsyncFileLogger.this.flush(true);
                }
            }, this.flushDelaySeconds * 1000L);
        }

    }

    /**
     * Built inside the logging call, so the header records the caller's thread and the time of the
     * call rather than the time of the write.
     */
    public class LogEntry {
        public final String header;
        public final String tag;
        public final String body;

        public LogEntry(String level, String tag, String body) {
            // The header joins the formatted time, the process id, the calling thread's id and the
            // level, with separators between them.
            this.header = AsyncFileLogger.this.dateFormat.format(new Date()) + StringDecoder.decode("").intern() + AsyncFileLogger.this.processId + "" + Thread.currentThread().getId() + StringDecoder.decode("").intern() + level + "";
            this.tag = tag;
            this.body = body;
        }
    }
}
