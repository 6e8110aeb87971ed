package com.igexin.push.core.action.handler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.model.ActionConfig;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

/** Shows a push task's notification; a click comes back to the push service. */
public final class NotificationAction implements PushMessageInterface {
    public static final String ACTION_CLICK = "com.igexin.sdk.action.notification_click";
    public static final String EXTRA_TASK_ID = StringDecoder._se_v1("").intern();
    public static final String EXTRA_MESSAGE_ID = StringDecoder._se_v1("").intern();
    public static final String EXTRA_ACTION_ID = StringDecoder._se_v1("").intern();
    private static final String CHANNEL_ID = "push";
    private static int nextId = 1;

    @Override
    public BaseActionBean parseAction(JSONObject json) {
        if (!json.has("title") || !json.has("text") || !json.has("actionid")) {
            return null;
        }
        ActionConfig config = new ActionConfig();
        config.setType(StringDecoder.decode("").intern());
        config.setActionId(json.optString("actionid"));
        config.setDoActionId(json.optString("do"));
        config.title = json.optString("title");
        config.content = json.optString("text");
        return config;
    }

    @Override
    public ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action) {
        return ActionPrepareState.success;
    }

    @Override
    public boolean executeAction(PushTaskBean task, BaseActionBean action) {
        ActionConfig config = (ActionConfig) action;
        Context context = PushGlobals.appContext;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id;
        synchronized (NotificationAction.class) {
            id = nextId++;
        }
        Intent click = new Intent(context, PushContext.Holder.getInstance().getServiceClass(context))
                .setAction(ACTION_CLICK)
                .putExtra(StringDecoder._se_v1("").intern(), context.getPackageName())
                .putExtra(StringDecoder._se_v1("").intern(), PushGlobals.appKey)
                .putExtra(StringDecoder._se_v1("").intern(), task.getAppid())
                .putExtra(EXTRA_TASK_ID, task.getTaskId())
                .putExtra(EXTRA_MESSAGE_ID, task.getMessageId())
                .putExtra(EXTRA_ACTION_ID, action.getActionId());
        PendingIntent pending = PendingIntent.getService(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setContentTitle(config.title).setContentText(config.content)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                        : android.R.drawable.stat_notify_chat)
                .setContentIntent(pending).setAutoCancel(true);
        manager.notify(id, builder.build());
        PushGlobals.notificationIdMap.put(task.getTaskId(), id);
        if (action.getDoActionId() != null && !action.getDoActionId().equals("")) {
            PushDispatcher.validateParams(task.getTaskId(), task.getMessageId(), action.getDoActionId());
        }
        return true;
    }
}
