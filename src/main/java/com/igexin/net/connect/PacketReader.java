/*
 * Runs on the executor, decoding packets from the socket input through the ChainLink until stopped
 * or a read fails, and passing each decoded result to the TaskExecutor. When it ends, onEnd
 * reports to ReaderCallback: an error with its message, or a plain finish.
 */
package com.igexin.net.connect;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.stream.ChainLink;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.base.core.exec.net.conn.callback.ReaderCallback;
import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.task.chain.ChainResult;

public final class PacketReader extends TaskBase {
    private static final String EMPTY_STRING = "";
    /**
     * Passed to the base class and returned by getTypeCode.
     */
    public static final int TYPE_CODE = -2035;
    private byte[] buffer;
    public ReaderCallback callback;
    public ChainLink config;
    public SocketInput input;

    public PacketReader(SocketInput input, ChainLink config) {
        super(TYPE_CODE, config);
        this.config = config;
        this.input = input;
    }

    private void setCallback(ReaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onEnd() {
        super.onEnd();
        Object[] objArr = new Object[0];
        PushLog.logFormat(StringDecoder._se_v1("").intern(), objArr);
        if (this.callback != null) {
            // An ERROR state with an empty message reports nothing; NORMAL or STOPPED end in
            // onFinished.
            if (this.state == State.ERROR) {
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.callback.onError(new Exception(this.errorMessage));
                }
            } else {
                this.callback.onFinished();
            }
        }
        if (this.buffer != null) {
            this.buffer = null;
        }
        // Dropping the callback ensures the outcome is reported once.
        this.callback = null;
    }

    // Reads packets until stopped, handing each decoded result to the executor.
    @Override
    public final void execute() {
        super.execute();
        Thread currentThread = Thread.currentThread();
        PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(currentThread).append(StringDecoder._se_v1("").intern()).toString());
        while (this.running && !currentThread.isInterrupted() && !this.done) {
            try {
                // A null result is only logged and the loop keeps reading.
                ChainResult chainResult = this.config.decode(null, this.input);
                if (chainResult != null) {
                    TaskExecutor.getInstance().deliver(chainResult);
                    TaskExecutor.getInstance().wakeUp();
                } else {
                    PushLog.log(StringDecoder._se_v1("").intern());
                }
                this.state = State.NORMAL;
            } catch (Throwable th) {
                // Any throwable ends the loop. If stop() already set STOPPED, the failure is
                // expected and no error is recorded.
                this.running = false;
                if (this.state != State.STOPPED) {
                    this.state = State.ERROR;
                    // A message equal to one fixed string is replaced by a fixed string; any other
                    // keeps the throwable's full toString.
                    if (th.getMessage() == null || !th.getMessage().equals(StringDecoder._se_v1("").intern())) {
                        this.errorMessage = th.toString();
                    } else {
                        this.errorMessage = StringDecoder._se_v1("").intern();
                    }
                }
            }
        }
        // Lets isAllStopped see the reader as finished.
        this.done = true;
        Object[] objArr2 = new Object[0];
        PushLog.logFormat(StringDecoder._se_v1("").intern(), objArr2);
    }

    @Override
    public final int getTypeCode() {
        return TYPE_CODE;
    }

    @Override
    public final void stop() {
        this.running = false;
        this.state = State.STOPPED;
    }
}
