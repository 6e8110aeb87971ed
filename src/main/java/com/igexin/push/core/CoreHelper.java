package com.igexin.push.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.base.core.task.chain.ChainHandler;
import com.igexin.base.core.task.chain.ChainResult;
import com.igexin.net.connect.ConnectHandler;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.db.DbExecutor;
import com.igexin.push.message.PushPacket;
import com.igexin.push.net.PushMessenger;
import com.igexin.push.protocol.FrameCodec;

/** Builds the push core when its service starts and holds its parts: handler, messenger, database. */
public final class CoreHelper {
    public static CoreHelper instance = new CoreHelper();
    private static boolean foreground;
    public Handler handler;
    public PushMessenger messenger;
    public PushMessenger sender;
    public DbExecutor dbHelper;
    public DbExecutor database;
    public DbExecutor dbExecutor;
    private boolean initialized;

    private CoreHelper() {
    }

    public static final class Holder {
        public static CoreHelper getInstance() {
            return instance;
        }
    }

    public static final class InstanceHolder {
        public static CoreHelper getInstance() {
            return instance;
        }
    }

    public static final class Sender {
        public static void flush() {
            instance.sender.flush();
        }
    }

    /** Opens the database, registers the task dispatcher, joins the socket and the packet handlers. */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        PushGlobals.context = app;
        PushGlobals.appContext = app;
        PushContext.appContext = app;
        PushGlobals.packageName = app.getPackageName();
        if (!initialized) {
            initialized = true;
            build(app);
        }
        requestClientId();
    }

    private void build(Context app) {
        dbHelper = database = dbExecutor = new DbExecutor(app);
        TaskExecutor.getInstance().register(app);
        HandlerThread thread = new HandlerThread("gt-push");
        thread.start();
        handler = new ConnectHandler(thread.getLooper());
        com.igexin.net.connect.ConnectionManager.getInstance().setConfig(FrameCodec.defaultKind());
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
        ConfigManager.getInstance().load();
        messenger = sender = new PushMessenger();
        PushDispatcher.initTasks();
    }

    /** Asks GTC for the client id; the app hears it on each start. */
    private void requestClientId() {
        GtcManager.getInstance().requestCid(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String cid) throws RemoteException {
                setClientId(cid);
            }

            @Override
            public void onFailure(String error) throws RemoteException {
            }
        });
    }

    private static void setClientId(String cid) {
        if (cid != null) {
            PushGlobals.clientId = cid;
            PushServiceClient.getInstance().deliverClientId(cid);
        }
    }

    /** Connects to the push server. */
    public void startPush() {
        PushGlobals.pushStarted = true;
        PushGlobals.inPush = true;
        ConnectionManager.reconnect();
    }

    public static void setForeground(boolean value) {
        foreground = value;
    }

    /** The client id, handed to URLs that ask for it. */
    public static String getToken() {
        return PushGlobals.clientId;
    }

    public void release() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
