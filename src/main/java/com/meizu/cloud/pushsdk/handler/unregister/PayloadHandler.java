/*
 * Recognises pass-through payload intents by action and message type, reads the payload string
 * from one extra, and passes it unchanged to the callback's onMessage. parseMessage returns a
 * String, and showNotification casts its argument back to String before dispatching, so the two
 * must stay in step.
 */
package com.meizu.cloud.pushsdk.handler.unregister;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.impl.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.MessageCallback;

/**
 * 功能描述： 消息透传
 */
public class PayloadHandler extends BaseMessageHandler {

    public PayloadHandler(Context context,
                          HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        // 16384 is 1 << 14, a single set bit that differs from the other handlers' types.
        return 16384;
    }

    @Override
    public void showNotification(Object object, MessageCallback messageCallback) {
        dispatch((String) object, messageCallback);
    }

    public void dispatch(String payload, MessageCallback callback) {
        // Nothing is delivered when no callback is set or the extra was absent, so a missing
        // payload is dropped silently.
        if (getHandler() != null && payload != null) {
            getHandler().onMessage(getContext(), payload);
        }
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("")
                .intern(),
                StringDecoder._se_v1("")
                .intern());
        String action = intent.getAction();
        // A null action fails equals, so the message-type extra is read only when the action
        // matches.
        if (StringDecoder._se_v1("")
                .intern().equals(action)) {
            String type = getMessageExtra(intent);
            if (StringDecoder._se_v1("")
                    .intern().equals(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parsePayload(intent);
    }

    public String parsePayload(Intent intent) {

        return intent.getStringExtra(StringDecoder._se_v1("")
                .intern());

    }
}
