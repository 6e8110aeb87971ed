package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

/** What the push client tells the app. */
public interface PushMessageCallback {
    /** True when the app shows the notification itself, so that the client does not. */
    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    /** Whether pictures may be loaded over the network. */
    boolean isAllowNet(Context context);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    void onTopicResult(Context context, int code, List<String> added, List<String> deleted, String requestId);

    void onAliasResult(Context context, int code, List<String> added, List<String> deleted, String requestId);
}
