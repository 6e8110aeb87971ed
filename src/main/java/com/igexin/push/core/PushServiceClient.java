package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.Hc16f83c0;

/** Hands the push core's results to the app: a broadcast to the app's push receiver, one Bundle each. */
public final class PushServiceClient {
    public static final String ACTION_MESSAGE = "com.igexin.sdk.action.message";
    public static final String KEY_ACTION = Hc16f83c0._se_v1("").intern();
    public static final String KEY_CLIENT_ID = "clientid";
    public static final String KEY_ONLINE = "online";
    public static final String KEY_TASK_ID = "taskid";
    public static final String KEY_MESSAGE_ID = "messageid";
    public static final String KEY_PAYLOAD = "payload";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_COMMAND = "command";
    public static final String KEY_SN = "sn";
    public static final String KEY_CODE = "code";
    public static final int ACTION_PAYLOAD = 10001;
    public static final int ACTION_CLIENT_ID = 10002;
    public static final int ACTION_NOTIFICATION_CLICKED = 10004;
    public static final int ACTION_NOTIFICATION_ARRIVED = 10005;
    public static final int ACTION_ONLINE_STATE = 10007;
    public static final int ACTION_COMMAND_RESULT = 10010;
    private static final PushServiceClient INSTANCE = new PushServiceClient();

    public static PushServiceClient getInstance() {
        return INSTANCE;
    }

    /** The broadcast that reaches the app's push receiver. */
    public static Intent getServiceIntent() {
        return new Intent(ACTION_MESSAGE).setPackage(PushGlobals.context.getPackageName());
    }

    public void sendBundle(Bundle bundle) {
        Intent intent = getServiceIntent();
        intent.putExtras(bundle);
        PushGlobals.context.sendBroadcast(intent);
    }

    private void send(int action, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, action);
        bundle.putString(key, value);
        sendBundle(bundle);
    }

    private void result(String command, String sn, String code) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, ACTION_COMMAND_RESULT);
        bundle.putString(KEY_COMMAND, command);
        bundle.putString(KEY_SN, sn);
        bundle.putString(KEY_CODE, code);
        sendBundle(bundle);
    }

    public void deliverClientId(String clientId) {
        send(ACTION_CLIENT_ID, KEY_CLIENT_ID, clientId);
    }

    /** The core is connected: the app hears it is online, with its client id. */
    public void start() {
        online(true);
        if (PushGlobals.clientId != null) {
            deliverClientId(PushGlobals.clientId);
        }
    }

    public void stop() {
        online(false);
    }

    private void online(boolean online) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, ACTION_ONLINE_STATE);
        bundle.putBoolean(KEY_ONLINE, online);
        sendBundle(bundle);
    }

    public void bindAlias(String sn, String code) {
        result("bindAlias", sn, code);
    }

    public void unbindAlias(String sn, String code) {
        result("unBindAlias", sn, code);
    }

    public void replyFailure(String serial, String code) {
        result("sendMessage", serial, code);
    }

    public void replyFlaggedFailure(String serial, String code) {
        result("sendFeedbackMessage", serial, code);
    }

    public void deliverTo(String serial, String code) {
        result("report", serial, code);
    }

    /** A pass-through message of a push task. */
    public void deliver(String taskId, String msgId, String extra, String json) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, ACTION_PAYLOAD);
        bundle.putString(KEY_TASK_ID, taskId);
        bundle.putString(KEY_MESSAGE_ID, msgId);
        bundle.putString(KEY_EXTRA, extra);
        bundle.putString(KEY_PAYLOAD, json);
        sendBundle(bundle);
    }
}
