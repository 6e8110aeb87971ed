/*
 * Handles tag-setting results by matching the intent's action and message type and rebuilding a
 * SubTagsStatus from a string or serialized extra. It forwards the status to the callback's
 * onSubTagsStatus. Unlike the alias and switch handlers, it stores nothing locally.
 */
package com.meizu.cloud.pushsdk.handler.unregister;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.impl.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;

/**
 * 功能描述：  设置标签
 */
public class SubTagsStatusHandler extends BaseMessageHandler {

    public SubTagsStatusHandler(Context context,
                                HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        // 2048 is 1 << 11, a single set bit.
        return 2048;
    }

    public void dispatch(SubTagsStatus subTagsStatus, MessageCallback callback) {
        // Dispatch is skipped when no callback is set or parsing produced null.
        if (getHandler() != null && subTagsStatus != null) {
            getHandler().onSubTagsStatus(getContext(), subTagsStatus);
        }
    }

    @Override
    public void showNotification(Object object, MessageCallback callback) {
        dispatch((SubTagsStatus) object, callback);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("")
                .intern(),
                StringDecoder._se_v1("")
                .intern());
        String action = intent.getAction();
        // Both the action and the message-type extra must match their decoded constants; a null
        // action fails equals and the method returns false.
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
        return parseSubTagsStatus(intent);
    }

    public SubTagsStatus parseSubTagsStatus(Intent intent) {
        SubTagsStatus subTagsStatus;
        String msgStr = intent.getStringExtra(StringDecoder._se_v1("")
                .intern());
        // A non-empty string extra is parsed; otherwise the serialized extra is cast. That cast
        // yields null when the extra is absent, and dispatch then drops it.
        if (!TextUtils.isEmpty(msgStr)) {
            subTagsStatus = UnRegisterStatusParser.parseSubTagsStatus(msgStr);
        } else {
            subTagsStatus = (SubTagsStatus) intent.getSerializableExtra(StringDecoder._se_v1("")
                    .intern());
        }
        return subTagsStatus;
    }
}
