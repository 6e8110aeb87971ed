/*
 * Acts as a main-thread Handler singleton that feeds log text into a LogSink, which is a
 * LogBuffer. Once the app supplies a user logger, it binds to the push service so that service can
 * send log text here. setUserLogger binds the service, installs the logger on the sink and flushes
 * anything buffered. On connection it sends a what=1 message whose replyTo is this handler's
 * Messenger. Incoming what=2 messages are handled on the main looper, split on a separator, and
 * passed to the sink one piece at a time.
 */
package com.igexin.common.lib.log.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.core.PushContext;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class LogDispatcher extends Handler implements ServiceConnection
{
    public static final String EMPTY_STRING = "";
    private static final String EMPTY_TAG = "";
    /**
     * Created once and reused across reconnections, so every connection hands the service the same
     * handler.
     */
    private Messenger replyMessenger;
    /**
     * Replaced on each connection and set to null on disconnection.
     */
    private Messenger serviceMessenger;
    public LogSink sink;

    private LogDispatcher()
    {
        // Binding main looper makes handleMessage, and therefore sink writes from the service, run
        // on the main thread.
        super(Looper.getMainLooper());
        sink = new LogBuffer();
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    public LogDispatcher(byte flag) {
        this();
    }

    public static LogDispatcher getInstance()
    {
        return LogDispatcher.Holder.getInstance();
    }

    public final void setUserLogger(Context context, IUserLoggerInterface userLogger)
    {
        // A null logger only produces a logcat message; no service is bound.
        if (userLogger == null)
        {
            Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        Context appContext = context.getApplicationContext();
        bindLogService(appContext);
        this.sink.setUserLogger(userLogger);
        // Flushing right after installing the logger delivers buffered lines before the version
        // line logged below.
        this.sink.flush();
        StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
        builder.append(PushManager.getInstance().getVersion(appContext));
        log(builder.toString());
    }

    public final void bindLogService(Context context)
    {
        PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        try
        {
            Intent intent = new Intent(context, PushContext.Holder.getInstance().getServiceClass(context));
            intent.setType(StringDecoder._se_v1("").intern());
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if needed; any
            // exception is written to logcat and no binding takes place.
            context.bindService(intent, this, 1);
            return;
        }
        catch (Exception e)
        {
            StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
            builder.append(e.toString());
            Log.e(StringDecoder._se_v1("").intern(), builder.toString());
        }
    }

    public final void log(String message)
    {
        LogSink currentSink = this.sink;
        if (currentSink != null)
            currentSink.log(message);
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Only what == 2 carries log text; every other code is ignored.
        if (message.what == 2)
        {
            String str = message.getData().getString(StringDecoder._se_v1("").intern());
            if (TextUtils.isEmpty(str))
                return;
            String separator = StringDecoder._se_v1("").intern();
            // A payload holding several lines is split so that each piece reaches the sink as its
            // own entry.
            if (str.contains(separator)) {
                for (String msg : str.split(separator))
                    sink.log(msg);
                return;
            }
            sink.log(str);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        try
        {
            this.serviceMessenger = new Messenger(binder);
            if (this.replyMessenger == null)
                this.replyMessenger = new Messenger(this);
            Message message = Message.obtain();
            message.replyTo = this.replyMessenger;
            // replyTo gives the service a Messenger that delivers back into this handler's
            // handleMessage.
            message.what = 1;
            this.serviceMessenger.send(message);
            return;
        }
        catch (Exception e)
        {
            // A failed send, such as a RemoteException when the service process has died, is
            // reported through the sink.
            log(StringDecoder._se_v1("").intern() + e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        // Only drops the outgoing messenger; the binding and replyMessenger stay, and
        // onServiceConnected runs again if the system reconnects.
        this.serviceMessenger = null;
    }

    public static final class Holder
    {
        /**
         * Holder idiom: the JVM creates INSTANCE lazily and thread-safely on the first getInstance
         * call.
         */
        private static final LogDispatcher INSTANCE = new LogDispatcher((byte)0);

        private Holder() {}

        public static LogDispatcher getInstance()
        {
            return INSTANCE;
        }
    }
}
