package com.igexin.assist.sdk;

import android.content.Context;

/**
 * Stand-in for the push SDK's bridge to the phone makers' push channels (vendor libraries
 * that run against services on the phone). It keeps what it was told.
 */
public class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();
    public boolean pushOn = true;
    public int silentStart;
    public int silentHours;

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public void setSilentTime(Context context, int start, int hours) {
        silentStart = start;
        silentHours = hours;
    }
}
