package com.igexin.push.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The push core's way to the app: its service, and broadcasts that carry results and messages. */
public final class PushServiceClient {
    public static final String ACTION_MESSAGE = "com.igexin.sdk.action.message";
    public static final String KEY_ACTION = "action";
    public static final int ACTION_TRANSMIT = 10001;
    public static final int ACTION_REPLY = 10002;
    public static final int ACTION_ALIAS = 10003;
    private static final PushServiceClient INSTANCE = new PushServiceClient();

    private PushServiceClient() {
    }

    public static PushServiceClient getInstance() {
        return INSTANCE;
    }

    public static Intent getServiceIntent() {
        Context context = PushGlobals.context;
        return new Intent(context, PushContext.Holder.getInstance().getServiceClass(context));
    }

    public final void start() {
        PushGlobals.context.startService(getServiceIntent());
    }

    public final void stop() {
        PushGlobals.context.stopService(getServiceIntent());
    }

    public final void sendBundle(Bundle bundle) {
        Intent intent = new Intent(ACTION_MESSAGE).setPackage(PushGlobals.context.getPackageName());
        intent.putExtras(bundle);
        PushGlobals.context.sendBroadcast(intent);
    }

    private void send(int action, String... pairs) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, action);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        sendBundle(bundle);
    }

    public final void bindAlias(String alias, String serial) {
        send(ACTION_ALIAS, "alias", alias, "serial", serial, "bind", "true");
    }

    public final void unbindAlias(String alias, String serial) {
        send(ACTION_ALIAS, "alias", alias, "serial", serial, "bind", "false");
    }

    public final void replyFailure(String serial, String code) {
        send(ACTION_REPLY, "serial", serial, "code", code);
    }

    public final void replyFlaggedFailure(String serial, String code) {
        send(ACTION_REPLY, "serial", serial, "code", code, "flagged", "true");
    }

    public final void deliverTo(String serial, String result) {
        send(ACTION_REPLY, "serial", serial, "result", result);
    }

    // A pass-through message of a push task.
    public final void deliver(String taskId, String messageId, String extra, String payload) {
        send(ACTION_TRANSMIT, "taskid", taskId, "messageid", messageId, "extra", extra, "payload", payload);
    }
}
