/*
 * Opens a TCP socket to the configured push address and reports the outcome to a SocketManager.
 * run resets the session, parses host and port, connects with a timeout and records SUCCESS or
 * FAILED unless the task was already STOPPED. onFinish then acts on that final state by handing
 * over the socket, reporting the error, or closing the socket.
 */
package com.igexin.net.connect;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.ByteUtils;
import com.igexin.base.core.runtime.net.connect.callback.SocketManager;
import com.igexin.base.util.IOUtils;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.cache.ConnectionManager;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class ConnectTask extends TaskBase {
    public static final int TYPE = -2037;
    private static final String EMPTY = "";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private Socket socket;
    /**
     * Cleared at the end of onFinish, so a second onFinish call sends no further callbacks.
     */
    private SocketManager socketManager;

    public ConnectTask(SocketManager socketManager) {
        super(TYPE, null);
        this.socketManager = socketManager;
    }

    @Override
    public final void run() {
        super.run();
        ConnectionManager.getInstance().getSession().reset();
        String connectAddress = SDKUrlConfig.getConnectAddress();
        String str;
        int parseInt;
        try {
            // Element 1 of the split address is the host and element 2 the port. A parse failure
            // is logged and rethrown, so run ends before any socket is made and done stays false.
            String[] parts = ByteUtils.split(connectAddress);
            str = parts[1];
            parseInt = Integer.parseInt(parts[2]);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
            sb.append(e.toString());
            PushLog.log(sb.toString());
            throw e;
        }
        StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
        sb.append(connectAddress);
        sb.append(StringDecoder._se_v1("").intern());
        PushLog.log(sb.toString());
        SocketManager socketManager = this.socketManager;
        if (socketManager != null) {
            socketManager.onConnecting();
        }
        this.socket = new Socket();
        try {
            // Blocks for up to CONNECT_TIMEOUT_MS (10000 ms); a timeout, refusal or bad host goes
            // to the catch below.
            this.socket.connect(new InetSocketAddress(str, parseInt), CONNECT_TIMEOUT_MS);
            StringBuilder sb2 = new StringBuilder(StringDecoder._se_v1("").intern());
            sb2.append(connectAddress);
            sb2.append(StringDecoder._se_v1("").intern());
            PushLog.log(sb2.toString());
            this.socket.getLocalAddress();
            this.socket.getLocalPort();
            StringBuilder sb3 = new StringBuilder(StringDecoder._se_v1("").intern());
            sb3.append(this.socket.getLocalAddress());
            sb3.append(StringDecoder._se_v1("").intern());
            sb3.append(this.socket.getLocalPort());
            PushLog.log(sb3.toString());
            // A stop that arrives while connect is blocking keeps STOPPED, so onFinish closes this
            // socket instead of attaching it.
            if (this.state != TaskState.STOPPED) {
                this.state = TaskState.SUCCESS;
            }
        } catch (Exception e2) {
            if (this.state != TaskState.STOPPED) {
                this.state = TaskState.FAILED;
                // Throwable.toString includes the class name, so this message is normally
                // non-empty and onError fires.
                this.errorMessage = e2.toString();
            }
        }
        // Set after both success and failure of the connect, but not after an address parse
        // failure.
        this.done = true;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        Object[] args = new Object[0];
        PushLog.log(StringDecoder._se_v1("").intern(), args);
        if (this.socketManager != null) {
            if (this.state == TaskState.STOPPED) {
                IOUtils.close(this.socket);
                this.socketManager.onStopped();
            } else if (this.state == TaskState.FAILED) {
                // An empty error message means a FAILED task ends with no callback at all.
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.socketManager.onError(new Exception(this.errorMessage));
                }
            } else if (this.state == TaskState.SUCCESS) {
                Socket socket = this.socket;
                if (socket != null) {
                    // The socket is passed on and is not closed here; the SocketManager becomes
                    // responsible for it.
                    this.socketManager.attachSocket(socket);
                }
            }
        }
        this.socketManager = null;
    }

    @Override
    public final int getType() {
        return TYPE;
    }

    @Override
    public final void stop() {
        // Only marks the state; it does not interrupt a connect already in progress, whose result
        // onFinish then discards.
        this.state = TaskState.STOPPED;
    }
}
