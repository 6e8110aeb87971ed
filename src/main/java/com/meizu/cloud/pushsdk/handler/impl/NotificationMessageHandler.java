/*
 * Handles notification-type push intents. canHandle accepts an intent only when its target package
 * passes permission check 0 and both its action and its message-type extra equal fixed constants.
 * parseMessage rebuilds a MessageV3 from a serialized MPushMessage extra. showNotification hands
 * that message to the MessageCallback for display and then tells the HandlerCallback it arrived.
 * onReceived and onMessageClicked send the message's stats fields to PushStatsUtil.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.Hc16f83c0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.util.PushStatsUtil;

public class NotificationMessageHandler extends BaseMessageHandler<MessageV3> {
    public NotificationMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getType() {
        // Type code 2 sets this handler apart from the other handlers in this package, which
        // return 16, 32 and 8.
        return 2;
    }

    @Override
    public void showNotification(MessageV3 messageV3, MessageCallback messageCallback) {
        // The arrival callback is sent only when a MessageCallback exists, so a null callback
        // means the message is neither displayed nor reported as arrived.
        if(messageCallback != null){
            messageCallback.showNotification(messageV3);
            getHandler().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
    }

    @Override
    public boolean canHandle(Intent paramIntent) {
        DebugLogger.i(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
        String pkgName = getTargetPackage(paramIntent);
        // Permission kind 0 is the one checked for notifications; the through-message handler
        // checks kind 1 instead.
        if(!checkPermission(0,pkgName)){
            return false;
        }

        boolean matches = false;
        String action = paramIntent.getAction();
        // Both the action and the type extra must match; a matching action with any other type
        // falls through to false.
        if(Hc16f83c0._se_v1("").intern().equals(action)){
            String type = getMessageExtra(paramIntent);
            if(Hc16f83c0._se_v1("").intern().equals(type)){
                matches = true;
            }
        }
        return matches;
    }


    @Override
    public void onReceived(MessageV3 message) {
        reportReceived(message);
    }

    @Override
    public MessageV3 parseMessage(Intent intent) {
        return parseMessageV3(intent);
    }

    @Override
    public void onMessageClicked(MessageV3 message) {
        reportClicked(message);
    }

    public void reportReceived(MessageV3 message) {
       // Received and clicked reports pass the same six message fields and differ only in which
       // PushStatsUtil method is called.
       PushStatsUtil.trackNotificationReceived(getContext(),
                    message.getUploadDataPackageName(),
                    message.getDeviceId(),
                    message.getTaskId(),
                    message.getSeqId(),
                    message.getPushTimestamp(),
                    message.getDelayedReportMillis());
    }

    public void reportClicked(MessageV3 message) {
        PushStatsUtil.trackNotificationClicked(getContext(),
                    message.getUploadDataPackageName(),
                    message.getDeviceId(),
                    message.getTaskId(),
                    message.getSeqId(),
                    message.getPushTimestamp(),
                    message.getDelayedReportMillis());
    }

    public MessageV3 parseMessageV3(Intent intent) {
        // The serialized extra must be present, since getTaskId is called on it directly; its task
        // id is passed to MessageV3.parse separately, alongside the whole message.
        MPushMessage mPushMessage = (MPushMessage) intent.getSerializableExtra(Hc16f83c0._se_v1("").intern());
        String targetPackage = getTargetPackage(intent);
        String pushAppId = getPushAppId(intent);
        return MessageV3.parse(targetPackage,pushAppId,mPushMessage.getTaskId(),mPushMessage);
    }
}
