/*
 * Runs connection events on the given Looper's thread by turning each message code into an action
 * on the ConnectionManager singleton. Each handled case ends processing after one call, and any
 * Throwable is swallowed.
 */
package com.igexin.net.connect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.Socket;

public final class ConnectHandler extends Handler {
    public ConnectHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // message.what indexes MessageTypes.codes(), and that value minus one indexes codeMap;
            // an index outside either array throws and is silently caught. Codes 2 and other
            // unlisted values do nothing.
            switch (MessageTypeMap.codeMap[MessageTypes.codes()[message.what] - 1]) {
                case 1:
                    ConnectionManager.getInstance().startConnector();
                    return;
                case 3:
                    ConnectionManager.getInstance().onConnected((Socket) message.obj);
                    return;
                case 4:
                    ConnectionManager.getInstance().checkClosed();
                    return;
                case 5:
                    ConnectionManager.getInstance().resetConnection();
                    return;
                case 6:
                    ConnectionManager.broadcastError();
                    break;
                default:
                    break;
            }
        } catch (Throwable unused) {
        }
    }
}
