package com.meizu.cloud.pushsdk;

import android.app.NotificationManager;
import android.content.Context;

import com.meizu.cloud.pushsdk.platform.request.PushApiClient;
import com.meizu.cloud.pushsdk.platform.subscription.PushSwitchPlatform;
import com.meizu.cloud.pushsdk.platform.subscription.RegisterTask;
import com.meizu.cloud.pushsdk.platform.subscription.SubAliasTask;
import com.meizu.cloud.pushsdk.platform.subscription.SubTagsPlatform;
import com.meizu.cloud.pushsdk.platform.subscription.UnRegisterTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The push client's public calls. Each builds its task and executes it on the SDK's thread; the result reaches the
 * app as a status broadcast (PlatformMessageSender).
 */
public class PushManager {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    public static void register(Context context, String appId, String appKey) {
        new RegisterTask(context, appId, appKey, new PushApiClient(context), EXECUTOR).execute();
    }

    public static void unRegister(Context context, String appId, String appKey, String pushId) {
        new UnRegisterTask(context, appId, appKey, pushId, new PushApiClient(context), EXECUTOR).execute();
    }

    private static void alias(Context context, String appId, String appKey, String pushId, String alias, int operation) {
        SubAliasTask task = new SubAliasTask(context, appId, appKey, pushId, new PushApiClient(context), EXECUTOR);
        task.setSubAlias(alias);
        task.setOperation(operation);
        task.execute();
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        alias(context, appId, appKey, pushId, alias, 0);
    }

    private static void tags(Context context, String appId, String appKey, String pushId, String tags, int type) {
        SubTagsPlatform task = new SubTagsPlatform(context, appId, appKey, pushId, new PushApiClient(context), EXECUTOR);
        task.setOperation(type);
        task.setTags(tags);
        task.execute();
    }

    public static void subScribeTags(Context context, String appId, String appKey, String pushId, String tags) {
        tags(context, appId, appKey, pushId, tags, 0);
    }

    /** type 0: notification messages, 1: pass-through messages, 3: both */
    public static void switchPush(Context context, String appId, String appKey, String pushId, int type, boolean on) {
        PushSwitchPlatform task = new PushSwitchPlatform(context, appId, appKey, pushId, new PushApiClient(context), EXECUTOR);
        task.setSwitchType(type);
        task.setSwitchOn(on);
        task.execute();
    }

    /** removes the app's push notifications */
    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
