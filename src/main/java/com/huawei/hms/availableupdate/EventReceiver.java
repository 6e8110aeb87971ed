/*
 * Turns three broadcast actions into handler messages, so the update flow can react to them on the
 * handler's thread. Each recognized action that carries extras becomes a message whose what is
 * 101, 102 or 103, in the order of the checks, and whose obj is the extras Bundle. Unknown actions
 * and broadcasts without extras are dropped.
 */
package com.huawei.hms.availableupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.Hc16f83c0;

import com.huawei.hms.ui.SafeIntent;

public class EventReceiver extends BroadcastReceiver {
    /**
     * Receives every forwarded message; it is used without a null check, so it must be non-null.
     */
    public Handler handler;

    public EventReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (Hc16f83c0._se_v1("").intern().equals(action)) {
            Bundle data = safeIntent.getExtras();
            if (data == null) {
                return;
            }
            // Handlers tell the actions apart only by what and must read obj as a Bundle.
            Message message = new Message();
            message.what = 101;
            message.obj = data;
            this.handler.sendMessage(message);
        } else if (Hc16f83c0._se_v1("").intern().equals(action)) {
            Bundle data = safeIntent.getExtras();
            if (data == null) {
                return;
            }
            Message message = new Message();
            message.what = 102;
            message.obj = data;
            this.handler.sendMessage(message);
        } else if (Hc16f83c0._se_v1("").intern().equals(action)) {
            Bundle data = safeIntent.getExtras();
            if (data == null) {
                return;
            }
            Message message = new Message();
            message.what = 103;
            message.obj = data;
            this.handler.sendMessage(message);
        }
    }
}
