package com.meizu.cloud.pushsdk.handler.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.notification.model.NotificationInfo;
import com.meizu.cloud.pushsdk.notification.model.NotifyType;
import com.meizu.cloud.pushsdk.platform.request.NotificationIdStore;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

/** Posts and cancels the Android notifications of push messages. */
public class NotificationHandler implements MessageCallback {
    private static final String CHANNEL_ID = "mz_push";

    private final Context context;
    private final NotificationManager manager;

    public NotificationHandler(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void showNotification(MessageV3 message) {
        NotificationInfo info = NotificationInfo.from(message);
        Notification.Builder builder;
        if (MinSdkChecker.isSupportNotificationChannel()) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setAutoCancel(true);
        NotifyType notifyType = message.getAdvanceSetting() == null ? null : message.getAdvanceSetting().getNotifyType();
        if (notifyType != null) {
            builder.setDefaults((notifyType.isSound() ? Notification.DEFAULT_SOUND : 0)
                    | (notifyType.isLights() ? Notification.DEFAULT_LIGHTS : 0)
                    | (notifyType.isVibrate() ? Notification.DEFAULT_VIBRATE : 0));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, info.getNotifyId(), launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(info.getNotifyId(), builder.build());
        onNotified(message);
    }

    /** remembers the shown notification for its package */
    @Override
    public void onNotified(MessageV3 message) {
        NotificationInfo info = NotificationInfo.from(message);
        NotificationIdStore.getInstance(context).putTaskId(message.getUploadDataPackageName(), info.getTaskId());
        NotificationIdStore.getInstance(context).putNotifyIds(message.getUploadDataPackageName(), new int[]{info.getNotifyId()});
    }

    public void cancel(int notifyId) {
        manager.cancel(notifyId);
    }
}
