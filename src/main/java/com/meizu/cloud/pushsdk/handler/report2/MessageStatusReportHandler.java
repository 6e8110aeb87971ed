/*
 * Handles a status report that is both shown through the callback and sent to statistics.
 * canHandle accepts an intent only when its action and method extra equal fixed decoded constants.
 * parseMessage reads the MessageV3 parcelable, showNotification notifies and dispatches it, and
 * onHandled reports its package name, device, task, sequence, timestamp and delay through
 * PushStatsUtil.reportMessage.
 */
package com.meizu.cloud.pushsdk.handler.report2;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.impl.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.util.PushStatsUtil;

public class MessageStatusReportHandler extends BaseMessageHandler<MessageV3> {

    public MessageStatusReportHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() {
        return 8192;
    }

    @Override
    public void showNotification(MessageV3 message, MessageCallback callback) {
        // With a null callback nothing happens: the message is neither notified nor dispatched.
        // Otherwise onNotified runs before dispatchMessage.
        if (callback != null) {
            callback.onNotified(message);
            dispatchMessage(message);
        }
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Equals is called on the constant, so a null action or method simply gives false.
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String method = getMessageExtra(intent);
            if (StringDecoder._se_v1("").intern().equals(method)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getDisplayType(MessageV3 message) {
        // Display type 0 for every message.
        return 0;
    }

    @Override
    public void onReceived(MessageV3 messageV3) {
        DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    @Override
    public void onHandled(MessageV3 messageV3) {
        // Needs a non-null message; each field is read and passed unchanged, delayed-report millis
        // last.
        PushStatsUtil.reportMessage(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(),
                messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessage(Intent intent) {
        // Returns null if the extra is missing.
        return intent.getParcelableExtra(StringDecoder._se_v1("").intern());
    }

}
