package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.Command;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.action.BasePushCommand;
import com.vivo.push.action.TaskFactory;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.Logger;

import java.util.List;

/**
 * Receives the Intents that the push service on the phone sends to the app: rebuilds the command, picks its task
 * and runs it with this receiver as the app's callback. An app overrides the callbacks it needs.
 */
public class PushMessageReceiver extends BroadcastReceiver implements PushMessageCallback {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Command command = Command.fromIntent(intent, false);
        BasePushCommand task = command == null ? null : TaskFactory.create(command);
        if (task == null) {
            Logger.warn(TAG, "no task for " + (command == null ? intent : command.getCommandType()));
            return;
        }
        PushManager.getInstance().init(context, command.getPackageName());
        task.setContext(context.getApplicationContext());
        task.setCallback(this);
        TaskExecutor.execute(task);
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        return false;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        Logger.info(TAG, "notification clicked: " + message.getMsgId());
    }

    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        Logger.info(TAG, "message: " + message.getMsgId());
    }

    @Override
    public void onTopicResult(Context context, int code, List<String> added, List<String> deleted, String requestId) {
        Logger.info(TAG, "topics " + requestId + ": " + code + " +" + added + " -" + deleted);
    }

    @Override
    public void onAliasResult(Context context, int code, List<String> added, List<String> deleted, String requestId) {
        Logger.info(TAG, "aliases " + requestId + ": " + code + " +" + added + " -" + deleted);
    }
}
