package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.NotificationMessageCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Posts, withdraws and cancels the client's notifications, each under the tag TAG and the id of its message.
 * A click sends the message back to the client's receiver as a click command.
 */
public final class NotifyAdapterUtil {
    public static final String TAG = "vivo_push";
    public static final String CHANNEL_ID = StringDecoder.decode("").intern();

    private NotifyAdapterUtil() {
    }

    /** Shows the item; bitmaps hold the icon and the big picture, either may be null. */
    public static void pushNotification(Context context, List<Bitmap> bitmaps, InsideNotificationItem item, long msgId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(com.weltador.openfile.R.string.vivo_push_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(item.title).setContentText(item.content).setAutoCancel(true)
                .setContentIntent(clickIntent(context, item, msgId));
        Bitmap largeIcon = bitmaps == null || bitmaps.isEmpty() ? null : bitmaps.get(0);
        Bitmap picture = bitmaps == null || bitmaps.size() < 2 ? null : bitmaps.get(1);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (picture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
        manager.notify(TAG, (int) msgId, builder.build());
    }

    private static PendingIntent clickIntent(Context context, InsideNotificationItem item, long msgId) {
        Intent intent = new Intent(context, PushMessageReceiver.class);
        NotificationMessageCommand command = new NotificationMessageCommand(context.getPackageName(), msgId, item);
        command.setPackageName(context.getPackageName());
        command.fillIntent(intent);
        return PendingIntent.getBroadcast(context, (int) msgId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Cancels every notification that the client shows. */
    public static void cancelNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (TAG.equals(shown.getTag())) {
                manager.cancel(TAG, shown.getId());
            }
        }
    }

    /** Withdraws the notification of one message; false when it is not shown. */
    public static boolean repealNotifyById(Context context, long msgId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (TAG.equals(shown.getTag()) && shown.getId() == (int) msgId) {
                manager.cancel(TAG, shown.getId());
                return true;
            }
        }
        return false;
    }
}
