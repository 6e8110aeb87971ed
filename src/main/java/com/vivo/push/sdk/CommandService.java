package com.vivo.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.push.Command;
import com.vivo.push.CommandTask;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.action.TaskFactory;
import com.vivo.push.util.Logger;

/**
 * The client's command service: takes the commands that are sent to it by Intent, switches the client's
 * components or dispatches each command on to its app.
 */
public final class CommandService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Command command = Command.fromIntent(intent, true);
        if (command == null) {
            Logger.warn("CommandService", "not a command: " + intent);
        } else {
            PushManager.getInstance().init(this, null);
            CommandTask task = TaskFactory.createForService(command);
            task.setContext(getApplicationContext());
            TaskExecutor.execute(task);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
