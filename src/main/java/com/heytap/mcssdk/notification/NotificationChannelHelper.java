/*
 * Creates the default notification channel once on Android 8.0 (API 26) and later.
 * createDefaultChannel hands the work to TaskExecutor. That task checks a PushConfig flag, builds
 * the channel through createChannel and stores whether the attempt succeeded, so a failed attempt
 * is tried again on a later call.
 */
package com.heytap.mcssdk.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.PushConfig;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.pushsdk.R;

public class NotificationChannelHelper {

    private static final String APP_NAME = "Heytap PUSH";
    private static final String DEFAULT_CHANNEL_NAME = "System Default Channel";
    private static final int DEFAULT_IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;

    public void createDefaultChannel(final Context context) {
        // Notification channels exist only from API 26, so earlier versions return without
        // touching PushConfig.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (PushConfig.getInstance().hasDefaultChannelCreated()) {
                    return;
                }
                String name = context.getString(R.string.system_default_channel);
                // A missing or empty localized resource falls back to a decoded name, so the
                // channel is not created with an empty label.
                if (TextUtils.isEmpty(name)) {
                    name = StringDecoder.decode("").intern();
                }
                boolean isSuccess = createChannel(context, StringDecoder.decode("").intern(),
                        name, DEFAULT_IMPORTANCE);
                PushConfig.getInstance().setDefaultChannelCreated(isSuccess);
            }
        });
    }

    /**
     * Returns false when the context or NotificationManager is unavailable, which leaves the
     * created flag false. Otherwise it registers a channel with the given id, name and importance
     * and returns true.
     */
    @TargetApi(26)
    private boolean createChannel(Context context, String channelId, String channelName, int importance) {
        if (context == null) {
            return false;
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode("").intern());
        if (mNotificationManager == null) {
            return false;
        }
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mNotificationManager.createNotificationChannel(mChannel);
        return true;
    }
}
