package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;

/** The push client's commands to the phone maker's push channel; on a phone of another brand they do nothing. */
public class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    public void turnOffPush(Context context) {
        AbstractPushManager manager = AssistPushSdk.getInstance().pushManager;
        if (manager != null) {
            manager.turnOffPush(context);
        }
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
        AbstractPushManager manager = AssistPushSdk.getInstance().pushManager;
        if (manager != null) {
            manager.setSilentTime(context, beginHour, duration);
        }
    }
}
