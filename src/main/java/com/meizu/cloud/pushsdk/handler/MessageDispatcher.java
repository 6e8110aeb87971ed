package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.impl.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.impl.PushIdHandler;
import com.meizu.cloud.pushsdk.handler.impl.PushSwitchHandler;
import com.meizu.cloud.pushsdk.handler.impl.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.impl2.AdvertisementHandler;
import com.meizu.cloud.pushsdk.handler.impl2.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.impl2.PassThroughHandler;
import com.meizu.cloud.pushsdk.handler.report2.MessageReportHandler;
import com.meizu.cloud.pushsdk.handler.report2.MessageStatusReportHandler;
import com.meizu.cloud.pushsdk.handler.unregister.PayloadHandler;
import com.meizu.cloud.pushsdk.handler.unregister.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.unregister.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.unregister.SubTagsStatusHandler;
import com.meizu.cloud.pushsdk.handler.unregister.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.unregister.UnRegisterHandler;

import java.util.Arrays;
import java.util.List;

/** Hands an Intent of the push service to the first of the fifteen handlers, in type order, that handles it. */
public class MessageDispatcher {
    private final List<MessageHandler> handlers;

    public MessageDispatcher(Context context, HandlerCallback callback) {
        handlers = Arrays.<MessageHandler>asList(
                new NotificationMessageHandler(context, callback),
                new ThroughMessageHandler(context, callback),
                new PushIdHandler(context, callback),
                new PushSwitchHandler(context, callback),
                new NotificationHandler(context, callback),
                new SwitchStatusHandler(context, callback),
                new RegisterStatusHandler(context, callback),
                new UnRegisterHandler(context, callback),
                new SubTagsStatusHandler(context, callback),
                new SubAliasStatusHandler(context, callback),
                new MessageStatusReportHandler(context, callback),
                new PayloadHandler(context, callback),
                new PassThroughHandler(context, callback),
                new MessageReportHandler(context, callback),
                new AdvertisementHandler(context, callback));
    }

    public boolean dispatch(Intent intent) {
        for (MessageHandler handler : handlers) {
            if (handler.handleMessage(intent)) {
                return true;
            }
        }
        return false;
    }
}
