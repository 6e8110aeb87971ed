package com.igexin.net.connect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.Logger2;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.net.PushMessenger;

import java.net.Socket;

public final class ConnectHandler extends Handler {
    public ConnectHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            switch (MessageTypeMap.codeMap[MessageTypes.codes()[message.what] - 1]) {
                case 1:
                    ConnectionManager instance = ConnectionManager.instance();
                    Socket socket = instance.socket;
                    boolean isConnected = socket != null && !socket.isClosed();
                    if (!isConnected && instance.connector == null) {
                        Logger2.log(StringDecoder._se_v1("").intern());
                        instance.connector = new ConnectTask(new StateListener(instance));
                        TaskExecutor.getInstance().execute(instance.connector, true);
                        return;
                    }
                    StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
                    sb.append(isConnected);
                    sb.append(StringDecoder._se_v1("").intern());
                    sb.append(instance.connector);
                    Logger2.log(sb.toString());
                    return;
                case 3:
                    ConnectionManager.instance().attachSocket((Socket) message.obj);
                    return;
                case 4:
                    ConnectionManager instance2 = ConnectionManager.instance();
                    if (instance2.isAllClosed() && !instance2.flushFlagCleared) {
                        instance2.clearFlushFlag();
                        instance2.flushFlagCleared = true;
                        return;
                    }
                    return;
                case 5:
                    ConnectionManager instance3 = ConnectionManager.instance();
                    instance3.clearTasks();
                    if (instance3.connector == null && instance3.writer == null && instance3.reader == null) {
                        instance3.clearFlushFlag();
                        return;
                    } else if (instance3.isAllClosed()) {
                        instance3.clearFlushFlag();
                        return;
                    } else {
                        instance3.closeAll();
                        return;
                    }
                case 6:
                    ConnectionManager.instance();
                    CoreHelper.Sender.flush();
                    PushMessenger.send(MessageTypes.SERIALIZED);
                    break;
                default:
                    break;
            }
        } catch (Throwable unused) {
        }
    }
}
