package com.igexin.push.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.base.core.task.chain.ChainHandler;
import com.igexin.base.core.task.chain.ChainResult;
import com.igexin.net.connect.ConnectHandler;
import com.igexin.net.connect.ConnectionManager;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.db.DbExecutor;
import com.igexin.push.message.PushPacket;
import com.igexin.push.net.PushMessenger;
import com.igexin.push.protocol.PacketCodec2;

/**
 * Joins the push core's parts (written for the transport; the service core adds to it):
 * the scheduler, the connection Handler, the codec chain of the socket, the result bus to
 * PushDispatcher, and the messenger that sends packets.
 */
public final class CoreHelper {
    public static CoreHelper instance;
    public static boolean foreground;
    public Handler handler;
    public PushMessenger messenger;
    public PushMessenger sender;
    public DbExecutor dbHelper;
    public DbExecutor database;
    public DbExecutor dbExecutor;

    private CoreHelper() {
    }

    public static void setForeground(boolean value) {
        foreground = value;
    }

    public static String getToken() {
        return PushGlobals.pushToken;
    }

    public final synchronized void init(Context context) {
        PushGlobals.context = PushGlobals.appContext = PushContext.appContext = context.getApplicationContext();
        if (handler != null) {
            return;
        }
        TaskExecutor.getInstance().register(PushGlobals.appContext);
        HandlerThread thread = new HandlerThread("igexin-connect");
        thread.start();
        handler = new ConnectHandler(thread.getLooper());
        ConnectionManager.getInstance().setConfig(PacketCodec2.defaultKind());
        TaskExecutor.getInstance().registerHandler(new ChainHandler() {
            @Override
            public long getId() {
                return 1L;
            }

            @Override
            public boolean handle(ChainResult result) {
                return result instanceof PushPacket
                        ? PushDispatcher.getInstance().handlePacket((PushPacket) result)
                        : PushDispatcher.getInstance().onEvent(result);
            }
        });
        messenger = sender = new PushMessenger();
    }

    // Starts connecting to the push server.
    public final void startPush() {
        PushGlobals.pushStarted = true;
        ConnectionManager.getInstance().onResume();
    }

    // The server addresses changed: connect again with them.
    public final void release() {
        ConnectionManager.getInstance().onResume();
    }

    public static final class Holder {
        private Holder() {
        }

        public static synchronized CoreHelper getInstance() {
            if (instance == null) {
                instance = new CoreHelper();
            }
            return instance;
        }
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public static CoreHelper getInstance() {
            return Holder.getInstance();
        }
    }
}
