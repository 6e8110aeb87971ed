/*
 * Handles advertisement push messages. canHandle accepts an intent only when its action and its
 * message-type extra both equal fixed decoded constants, and parseMessage then reads a Parcelable
 * MessageV3 from the intent. showNotification passes the message to handleMessage. handleMessage
 * first records the ad package, then forwards the message to the app callback if it has both a
 * title and content, and always reports the advertisement at the end. onReceived reports receipt
 * separately, using the message's upload package and ids.
 */
package com.meizu.cloud.pushsdk.handler.impl2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.impl.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.util.PackageSettings;
import com.meizu.cloud.pushsdk.util.PushStatsUtil;

public class AdvertisementHandler extends BaseMessageHandler {

    public AdvertisementHandler(Context context, HandlerCallback handler) {
        super(context, handler);
        this.context = context;
    }

    private Context context;

    /**
     * Does nothing unless the message has an advertisement option with a non-empty ad package. In
     * that case it stores the current wall-clock time against that package. It then reports an ad
     * install using the option's install package and the message's device, task, sequence and
     * push-time values.
     */
    private void recordAdvertisementPackage(MessageV3 mMessageV3) {
        if(mMessageV3.getAdvertisementOption() != null && !TextUtils.isEmpty(mMessageV3.getAdvertisementOption().getAdPackage())){
            PackageSettings.savePackageTimestamp(context, mMessageV3.getAdvertisementOption().getAdPackage(), System.currentTimeMillis());
            PushStatsUtil.reportAdInstall(context, mMessageV3.getAdvertisementOption().getAdInstallPackage(),
                    mMessageV3.getDeviceId(), mMessageV3.getTaskId(), mMessageV3.getSeqId(), mMessageV3.getPushTimestamp());
        }
    }


    @Override
    public int getType() {
        // This handler's fixed type code, 1048576 (1 << 20), which differs from the notification
        // (64) and pass-through (131072) handlers.
        return 1048576;
    }

    public void handleMessage(MessageV3 message, MessageCallback callback) {
        if(message == null) return;
        recordAdvertisementPackage(message);
        // A message with no title or no content is still recorded and reported, but it is not
        // delivered to the app callback.
        if(!TextUtils.isEmpty(message.getTitle()) && !TextUtils.isEmpty(message.getContent()) && getHandler() != null) {
            getHandler().onAdvertisementMessage(getContext(), MzPushMessage.fromMessageV3(message));
        }
        reportAdvertisement(context,message);
    }

    @Override
    public void showNotification(Object message, MessageCallback callback) {
        // The cast assumes the object came from parseMessage; any other type throws
        // ClassCastException.
        handleMessage((MessageV3) message, callback);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        String action = intent.getAction();
        // The decoded constant is the receiver of equals, so a null action just fails the check
        // instead of throwing.
        if (StringDecoder.decode("").intern().equals(action)) {
            String messageType = getMessageExtra(intent);
            if (StringDecoder.decode("").intern().equals(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceived(Object message) {
        reportReceived((MessageV3) message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageFromIntent(intent);
    }

    public void reportReceived(MessageV3 message) {
        PushStatsUtil.reportMessageReceived(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }

    public MessageV3 parseMessageFromIntent(Intent intent) {
        return (MessageV3) intent.getParcelableExtra(StringDecoder.decode("").intern());
    }
}
