package com.igexin.assist.control.vivo;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;
import com.vivo.push.PushManager;
import com.vivo.push.command.RegisterCommand;

/**
 * vivo's push channel. Its client turns the app's push off with the disabling register command to the phone's push
 * service; it offers no silent time.
 */
public class VivoPushManager extends AbstractPushManager {
    public VivoPushManager() {
        super("VIVO", "vivo");
    }

    @Override
    public void turnOffPush(Context context) {
        PushManager client = PushManager.getInstance();
        client.init(context, null);
        client.sendCommand(new RegisterCommand(false, context.getPackageName()));
    }
}
