package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** What the message handlers hand on to the app. */
public interface HandlerCallback {
    void sendNotification(Context context, MzPushMessage message);

    void onNotificationArrived(Context context, MzPushMessage message);

    void onNotificationClicked(Context context, MzPushMessage message);

    void onAdvertisementMessage(Context context, MzPushMessage message);

    void onPassThroughMessage(Context context, MzPushMessage message);

    void onRegister(Context context, String pushId);

    void onPushStatus(Context context, boolean status);

    void onMessage(Context context, String message);

    void onMessageWithReport(Context context, String message, String reportJson);

    void onMessageIntent(Context context, Intent intent);

    void onRegisterStatus(Context context, RegisterStatus status);

    void onSubAliasStatus(Context context, SubAliasStatus status);

    void onSubTagsStatus(Context context, SubTagsStatus status);

    void onPushSwitchStatus(Context context, PushSwitchStatus status);

    void handleStatus(Context context, UnRegisterStatus status);
}
