package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageDispatcher;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Receives the Intents of the phone's push service and hands them to the message handlers. The callbacks log what
 * arrived; an app that wants them overrides them in a subclass declared in its manifest.
 */
public class MzPushMessageReceiver extends BroadcastReceiver implements HandlerCallback {
    private static final String TAG = "MzPushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean handled = new MessageDispatcher(context, this).dispatch(intent);
        DebugLogger.i(TAG, "push intent " + intent + " handled " + handled);
    }

    @Override
    public void sendNotification(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "notification to show " + message);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "notification arrived " + message);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "notification clicked " + message);
    }

    @Override
    public void onAdvertisementMessage(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "advertisement " + message);
    }

    @Override
    public void onPassThroughMessage(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "pass-through message " + message);
    }

    @Override
    public void onRegister(Context context, String pushId) {
        DebugLogger.i(TAG, "registered " + pushId);
    }

    @Override
    public void onPushStatus(Context context, boolean status) {
        DebugLogger.i(TAG, "push status " + status);
    }

    @Override
    public void onMessage(Context context, String message) {
        DebugLogger.i(TAG, "message " + message);
    }

    @Override
    public void onMessageWithReport(Context context, String message, String reportJson) {
        DebugLogger.i(TAG, "message " + message + " report " + reportJson);
    }

    @Override
    public void onMessageIntent(Context context, Intent intent) {
        DebugLogger.i(TAG, "message intent " + intent);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        DebugLogger.i(TAG, "register status " + status);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        DebugLogger.i(TAG, "alias status " + status);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        DebugLogger.i(TAG, "tags status " + status);
    }

    @Override
    public void onPushSwitchStatus(Context context, PushSwitchStatus status) {
        DebugLogger.i(TAG, "switch status " + status);
    }

    @Override
    public void handleStatus(Context context, UnRegisterStatus status) {
        DebugLogger.i(TAG, "unregister status " + status);
    }
}
