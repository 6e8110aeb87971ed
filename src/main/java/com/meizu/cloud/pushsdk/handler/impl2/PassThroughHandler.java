/*
 * Delivers pass-through messages directly to the app callback. canHandle matches decoded action
 * and message-type constants. parseMessageFromIntent prefers a JSON string extra and otherwise
 * reads a Parcelable MessageV3. showNotification forwards to handleMessage, which calls
 * onPassThroughMessage. Unlike the advertisement and notification handlers, it has no reporting
 * and no title or content check.
 */
package com.meizu.cloud.pushsdk.handler.impl2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.impl.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.MessageCallback;

public class PassThroughHandler extends BaseMessageHandler {

    public PassThroughHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        // Type code 131072 (1 << 17).
        return 131072;
    }

    public void handleMessage(MessageV3 message, MessageCallback callback) {
        // A null message or a missing callback makes this a no-op; the message is forwarded even
        // if its title or content is empty.
        if(getHandler() != null && message != null)
            getHandler().onPassThroughMessage(getContext(), MzPushMessage.fromMessageV3(message));
    }

    @Override
    public void showNotification(Object message, MessageCallback callback) {
        handleMessage((MessageV3) message,callback);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        String action = intent.getAction();
        if(StringDecoder.decode("").intern().equals(action)) {
            String messageType = getMessageExtra(intent);
            if (StringDecoder.decode("").intern().equals(messageType)){
                return  true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageFromIntent(intent);
    }

    public MessageV3 parseMessageFromIntent(Intent intent) {
        String message = intent.getStringExtra(StringDecoder.decode("").intern());
        // When the JSON string is empty or absent, the Parcelable extra is returned, and that is
        // null if the extra is also absent.
        if(!TextUtils.isEmpty(message)) {
            return MessageParser.fromJson(message);
        } else {
            return (MessageV3) intent.getParcelableExtra(StringDecoder.decode("").intern());
        }
    }

}
